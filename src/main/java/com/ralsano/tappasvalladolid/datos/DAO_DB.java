/*
 * Gives callers one shared access point to a local SQLite database of contestants (Concursante
 * table) and their tapas (Pinchos table). getInstance opens the shared static connection on its
 * first call and first copies a bundled Pinchos.db asset into the app's data directory when no
 * database file is there yet; it then makes sure the two inner table helpers exist. The public
 * methods hand off to those helpers, which build SQL, run it on the shared connection and turn
 * cursor rows into model objects; loading a Pincho also loads its Concursante through a second
 * query. Update methods log failures and return false, and actualizarBaseDatos applies a versioned
 * list of SQL statements inside one transaction.
 */
package com.ralsano.tappasvalladolid.datos;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.ralsano.tappasvalladolid.R;
import com.ralsano.tappasvalladolid.modelo.Concursante;
import com.ralsano.tappasvalladolid.modelo.Pincho;
import com.ralsano.tappasvalladolid.modelo.Votacion;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URI;
import java.util.ArrayList;

/**
 * Instances come from getInstance, which creates one on the first call and returns that same
 * object on later calls.
 */
public class DAO_DB {

	/**
	 * Clase singleton que nos permite acceder a los datos contenidos en la
	 * Base de datos
	 */

	private static Context mContext=null;
	private static DAO_DB adaptadorBd=null;
	private DAO_Pinchos pinchos;
	private DAO_Concursantes concursantes;
	/**
	 * The one connection shared by this class and both inner helpers; it stays null until the
	 * first getInstance call, so any data method called before that fails.
	 */
	private static SQLiteDatabase bd=null;
	
	/**
	 * Returns the SQLite user_version value, which actualizarBaseDatos(VersionBD) sets after all
	 * of its statements run without error.
	 */
	public int GetVersion(){
		return bd.getVersion();
	}
	/**
	 * Actualiza la Base de Datos con una lista de sentencias y actualiza la versión de la base de datos.
	 * @param BD La versión de la base de datos con sus sentencias.
	 * @return true si se ha actualizado la basen de datos, false si no.
	 */
	public boolean actualizarBaseDatos(VersionBD BD)
	{
		int versionBD=BD.getVersionBD();
		ArrayList<String> sentencias=BD.getSentencias();
		boolean error=false;

		// With a null statement list no transaction is opened and error stays false, so the
		// version number is still stored and true is returned.
		if (sentencias!=null)
		{
			bd.beginTransaction();
			for (int i=0;i<sentencias.size();i++){
				// Line breaks and tabs become spaces and the ends are trimmed before running, so a
				// multi-line script entry such as "CREATE TABLE x (\n\tid INT)" runs as "CREATE
				// TABLE x ( id INT)".
				String sentencia=sentencias.get(i).replace("\n", " ").replace("\r", " ").replace("\t", " ").trim();
				// A failing statement is logged and the loop goes on, so every statement is tried;
				// the flag only decides whether the batch is committed at the end.
				try{
					bd.execSQL(sentencia);
				}catch(Exception e){
					error=true;
					Log.d(mContext.getString(R.string.database_name),sentencia);
				}

			}

			// Without setTransactionSuccessful, endTransaction rolls back the whole batch.
			// Example: three statements for version 5 where the second fails leave the data as it
			// was, keep the old version and return false.
			if(!error) bd.setTransactionSuccessful();
			bd.endTransaction();
		}

		// The version is written after the transaction has ended, and only when every statement
		// succeeded.
		if(!error){
			bd.setVersion(versionBD);
		}

		return !error;
	}

	/**
	 * Runs the statements in one transaction that is always marked successful, so the statements
	 * that ran are committed even when others failed. Failures are only logged: nothing reports
	 * them to the caller, and the version is not changed. The same whitespace clean-up as above is
	 * applied to each statement.
	 */
	public void actualizarBaseDatos(ArrayList<String> sentencias){
		bd.beginTransaction();
		for (int i=0;i<sentencias.size();i++){
			String sentencia=sentencias.get(i).replace("\n", " ").replace("\r", " ").replace("\t", " ").trim();
			try{
				bd.execSQL(sentencia);
			}catch(Exception e){
				Log.e(mContext.getString(R.string.database_name),sentencia);
			}
			}
		bd.setTransactionSuccessful();
		bd.endTransaction();
	}

	/**
	 * Builds the path dataDir/Databases/database_name on each call but opens the database only on
	 * the first one; later calls store the new context, make sure the helpers exist and return the
	 * same instance.
	 */
	public static DAO_DB getInstance(Context cxt){

		mContext=cxt;

		String rutaBaseDatos = mContext.getApplicationInfo().dataDir + "/Databases" + "/" + mContext.getResources().getString(R.string.database_name);
		if (adaptadorBd==null){
			adaptadorBd=new DAO_DB();
			// mkdir creates only the last folder, which is enough here because the app's data
			// directory already exists.
			File fbase=new File(mContext.getApplicationInfo().dataDir + "/Databases");
			if (!fbase.exists()){
				fbase.mkdir();
			}
			fbase=new File(rutaBaseDatos);
			// The bundled asset is copied only when no file exists at the path, so a later start
			// never overwrites an existing database and the votes and flags stored in it.
			if (!fbase.exists()){
				copyFileFromAssets("Pinchos.db",rutaBaseDatos);
				// If the asset could not be opened, no file was written, and openOrCreateDatabase
				// then creates an empty database at the path without the expected tables.
				bd = SQLiteDatabase.openOrCreateDatabase(rutaBaseDatos, null);
			}
			else{
				bd = SQLiteDatabase.openOrCreateDatabase(rutaBaseDatos, null);
			}
			
			bd.getVersion();
			Log.v("Version",""+ bd.getVersion());

		}
			// Runs on every call; it creates a helper only when that helper is missing, so
			// repeated calls keep the same helper objects.
			adaptadorBd.inicializar();
		return adaptadorBd;
	}
	
	/**
	 * Streams the asset to the target path in 1024-byte chunks until read returns -1. Any
	 * exception is caught and logged, so getInstance carries on and opens whatever is at the path.
	 */
	private static void copyFileFromAssets(String fileInput, String fileOutput)
	{
		try {
			InputStream in;
			in = mContext.getResources().getAssets().open(fileInput);
			OutputStream out = new FileOutputStream(fileOutput);
		    byte[] buffer = new byte[1024];
		    int read;
		    while ((read = in.read(buffer)) != -1)
		    {
		        out.write(buffer, 0, read);
		    }
		    in.close();
		    out.flush();
		    out.close();
		}
		catch (Exception e) 
		{
		    Log.e("tag", e.getMessage());
		}
	    

	}
	
	/**
	 * The helpers are inner, non-static classes, so they can only be created from a DAO_DB
	 * instance; they use the static connection and mContext directly.
	 */
	private void inicializar(){
		if (pinchos==null){
			pinchos=new DAO_Pinchos();
		}
		if (concursantes==null){
			concursantes=new DAO_Concursantes();
		}
		
	}
	
	public Pincho getPincho(int idPincho){
		return pinchos.getPincho(idPincho);
	}
	
	public ArrayList<Pincho> getPinchos(){
		return pinchos.getPinchos();
	}
	
	public ArrayList<Pincho> getPinchosProbados(){
		return pinchos.getPinchosProbados();
	}
	
	public ArrayList<Pincho> getPinchosInfantiles(){
		return pinchos.getPinchosInfantiles();
	}
	
	public ArrayList<Pincho> getPinchosAdultos(){
		return pinchos.getPinchosAdultos();
	}
	
	public ArrayList<Concursante> getConcursantes(){
		return concursantes.getConcursantes();
	}
	
	public Concursante getConcursante(int idConcursante){
		return concursantes.getConcursante(idConcursante);
	}
	
	public ArrayList<Pincho> getPinchosConcursante(int idConcursante){
		return pinchos.getPinchosConcursante(idConcursante);
	}
	
	public ArrayList<Pincho> getPinchosSinActualizar(){
		return pinchos.getPinchosSinActualizar();
	}
	
	public ArrayList<String> getZonas(){
		ArrayList<String> concs=concursantes.getZonas();
		concs.add(0, "Todos");
		return concs;
	}
	
	public ArrayList<Concursante> getConcursantesByZona(String zona){
		return concursantes.getConcursantesByZona(zona);
	}
	
	public ArrayList<Concursante> getConcursantesByNombre(String nombre){
		String nombrefinal=nombre.toLowerCase();
		nombrefinal.replace("á", "a").replace("é", "e").replace("í", "i").replace("ó", "o").replace("ú", "u");
		
		// The lower-cased text is wrapped in % here and again inside the helper, which gives a
		// pattern such as %%ana%%. Consecutive % wildcards match the same as one, so the search
		// finds any name that contains the text.
		return concursantes.getConcursantesByNombre("%"+nombrefinal+"%");
	}
	
	public boolean actualizarPincho(int idPincho,boolean actualizar){
		return pinchos.actualizarPincho(idPincho,actualizar);
	}
	
	/**
	 * Every vote entry is tried even after a failure. Updates already applied stay in place, and
	 * the result is false if any of them failed. An empty list returns true.
	 */
	public boolean actualizarVotaciones(ArrayList<Votacion> votaciones){
		boolean error=false;
		for (Votacion vot:votaciones){
			if (!pinchos.actualizarVotosPincho(vot.getId(), vot.getPopulares(), vot.getTotales())){
				error=true;
			}
		}

		return !error;
	}
	
	/**
	 * Same as actualizarVotaciones for a single entry: true only when the update ran without an
	 * exception.
	 */
	public boolean actualizarVotacion(Votacion votacion){
		boolean error=false;
		if (!pinchos.actualizarVotosPincho(votacion.getId(), votacion.getPopulares(), votacion.getTotales())){
			error=true;
		}


		return !error;
	}
	
	/**
	 * The contestant is marked as visited only when the tapa update succeeded. The pincho must
	 * carry a non-null Concursante.
	 */
	public void votarPincho(Pincho pincho, boolean popular){
		if(pinchos.votarPincho(pincho.getIdentificador(), popular)){
			concursantes.marcarVisitado(pincho.getConcursante().getIdentificador());
		}
	}

	/**
	 * Maps the Concursante table. The constants are its column names, and ZONA refers to the
	 * Barrio column.
	 */
	private class DAO_Concursantes
	{
		static final String NOMTABLA = "Concursante";
		static final String ID = "ID";
		static final String NOMBRE = "Nombre";
		static final String DIRECCION = "Direccion";
		static final String TELEFONO = "Telefono";
		static final String LOCALIDAD = "Localidad";
		static final String ZONA = "Barrio";
		static final String LATITUD = "Latitud";
		static final String LONGITUD = "Longitud";
		static final String URLFOTO = "url_foto";
		static final String URLFACEBOOK = "urlfacebook";
		static final String URLTWITTER = "urltwitter";
		static final String DESCRIPCION = "Descripcion";
		static final String IMAGEN = "Imagen";
		static final String VISITADO = "Visitado";
		static final String WEB = "urlweb";

		/**
		 * Every column read here must appear in the query's select list, because getColumnIndex
		 * returns -1 for a missing column. Visitado counts as true only when it is exactly 1.
		 */
		private Concursante getValoresCursor(Cursor cursor){
			Concursante obj=new Concursante();

			obj.setIdentificador(cursor.getInt(cursor.getColumnIndex(DAO_Concursantes.ID)));
			obj.setNombre(cursor.getString(cursor.getColumnIndex(DAO_Concursantes.NOMBRE)));
			obj.setDireccion(cursor.getString(cursor.getColumnIndex(DAO_Concursantes.DIRECCION)));
			obj.setTelefono(cursor.getString(cursor.getColumnIndex(DAO_Concursantes.TELEFONO)));
			obj.setLocalidad(cursor.getString(cursor.getColumnIndex(DAO_Concursantes.LOCALIDAD)));
			obj.setZona(cursor.getString(cursor.getColumnIndex(DAO_Concursantes.ZONA)));
			obj.setLatitud(cursor.getDouble(cursor.getColumnIndex(DAO_Concursantes.LATITUD)));
			obj.setLongitud(cursor.getDouble(cursor.getColumnIndex(DAO_Concursantes.LONGITUD)));
			obj.setUrl_Imagen(cursor.getString(cursor.getColumnIndex(DAO_Concursantes.URLFOTO)));
			obj.setUrl_Facebook(cursor.getString(cursor.getColumnIndex(DAO_Concursantes.URLFACEBOOK)));
			obj.setUrl_Twitter(cursor.getString(cursor.getColumnIndex(DAO_Concursantes.URLTWITTER)));
			obj.setUrl_Web(cursor.getString(cursor.getColumnIndex(DAO_Concursantes.WEB)));
			obj.setDescripcion(cursor.getString(cursor.getColumnIndex(DAO_Concursantes.DESCRIPCION)));
			obj.setImagen(cursor.getString(cursor.getColumnIndex(DAO_Concursantes.IMAGEN)));
			if (cursor.getInt(cursor.getColumnIndex(DAO_Concursantes.VISITADO))==1){
				obj.setVisitado(true);
			}
			else{
				obj.setVisitado(false);
			}
			return obj;
		}
		
		/**
		 * The id is bound as a parameter. The result is null when no row matches; if several rows
		 * matched, the loop would keep the last one read.
		 */
		public Concursante getConcursante(int idConcursante){

			String sql = "SELECT ID, Nombre, Direccion, Telefono, Localidad, Barrio, Latitud, Longitud, url_foto, urlfacebook, urltwitter, Descripcion, Imagen, Visitado, urlweb " +
						 "FROM " + DAO_Concursantes.NOMTABLA +
						 " WHERE " + DAO_Concursantes.ID + "=?";

			Cursor cursor = bd.rawQuery(sql, new String[] {String.valueOf(idConcursante)});



			Concursante caux=null;

			if (cursor.getCount() > 0 ) {
				while(cursor.moveToNext()){
					caux=getValoresCursor(cursor);
				}
			}

			cursor.close();

			return caux;
		}

		/**
		 * Returns all contestants sorted by name, or an empty list when the table has no rows.
		 */
		public ArrayList<Concursante> getConcursantes(){


			String sql = "SELECT ID, Nombre, Direccion, Telefono, Localidad, Barrio, Latitud, Longitud, url_foto, urlfacebook, urltwitter, Descripcion, Imagen, Visitado, urlweb " +
						 "FROM " + DAO_Concursantes.NOMTABLA +
					     " ORDER BY " + DAO_Concursantes.NOMBRE;

			Cursor cursor= bd.rawQuery(sql, new String[] {});

			ArrayList<Concursante> concursantes= new ArrayList<Concursante>();


			if (cursor.getCount() > 0 )
			{
				while(cursor.moveToNext()){

					concursantes.add(getValoresCursor(cursor));

				}
			}
			cursor.close();
			return concursantes;
		}


		/**
		 * The pattern is bound as a parameter rather than joined into the SQL text. The sort by
		 * name ignores letter case.
		 */
		public ArrayList<Concursante> getConcursantesByNombre(String nombre){
			
			String sql="SELECT ID, Nombre, Direccion, Telefono, Localidad, Barrio, Latitud, Longitud, url_foto, urlfacebook, urltwitter, Descripcion, Imagen, Visitado, urlweb " +
					   "FROM " + DAO_Concursantes.NOMTABLA +
					   " WHERE " + DAO_Concursantes.NOMBRE + " LIKE ?" +
					   " ORDER BY " + DAO_Concursantes.NOMBRE + " COLLATE NOCASE";

			Cursor cursor= bd.rawQuery(sql,new String[] {"%" + nombre + "%"});

			ArrayList<Concursante> concursantes= new ArrayList<Concursante>();


			if (cursor.getCount() > 0 )
			{
				while(cursor.moveToNext()){
					concursantes.add(getValoresCursor(cursor));
				}
			}
			cursor.close();
			return concursantes;

		}

		/**
		 * Matches zones that contain the text anywhere, so "Centro" also matches a Barrio such as
		 * "Centro Norte"; SQLite's LIKE ignores ASCII letter case by default.
		 */
		public ArrayList<Concursante> getConcursantesByZona(String zona){
			String sql= "SELECT ID, Nombre, Direccion, Telefono, Localidad, Barrio, Latitud, Longitud, url_foto, urlfacebook, urltwitter, Descripcion, Imagen, Visitado, urlweb " +
						"FROM " + DAO_Concursantes.NOMTABLA +
						" WHERE " + DAO_Concursantes.ZONA + " LIKE ?" +
					    " ORDER BY " + DAO_Concursantes.NOMBRE;
			
			Cursor cursor= bd.rawQuery(sql,new String[] {"%" + zona + "%"});

			ArrayList<Concursante> concursantes= new ArrayList<Concursante>();


			if (cursor.getCount() > 0 ) {
				while(cursor.moveToNext()){
					concursantes.add(getValoresCursor(cursor));

				}
			}
			cursor.close();
			return concursantes;
		}

		public ArrayList<String> getZonas(){



			// DISTINCT is placed in the column list, so the statement reads SELECT
			// DISTINCT(Barrio) FROM Concursante and each zone is returned once, in no set order,
			// with no ORDER BY.
			Cursor c=bd.query(DAO_Concursantes.NOMTABLA, new String[] {"DISTINCT(Barrio)"}, null, null, null, null, null);

			ArrayList<String> zonas=new ArrayList<String>();

			if (c.getCount() > 0 ) {
				while(c.moveToNext()){
					zonas.add(c.getString(c.getColumnIndex(DAO_Concursantes.ZONA)));
				}
			}
			c.close();
			return zonas;


		}
		
		public boolean marcarVisitado(int idConcursante){
			// The id is an int, so joining it into the SQL text adds only digits and a possible
			// minus sign. An id with no matching row updates nothing and still returns true; only
			// an exception from execSQL gives false.
			String sql="UPDATE " + DAO_Concursantes.NOMTABLA + " Set " + DAO_Concursantes.VISITADO + "=1 WHERE " + DAO_Concursantes.ID + " = " + String.valueOf(idConcursante);
			
			boolean ok=true;
			
			try{
				bd.execSQL(sql);
			}catch(Exception e){
				ok=false;
				Log.d(mContext.getString(R.string.app_name),e.toString());
			}
			return ok;
		}
	}

	/**
	 * Maps the Pinchos table. The flags follow a cycle: votarPincho sets Probado and clears
	 * Comentario_Actualizado, getPinchosSinActualizar lists the rows where that flag is 0, and
	 * actualizarPincho sets it to 1 or 0.
	 */
	private class DAO_Pinchos {
		
		static final String NOMTABLA = "Pinchos";
		static final String ID = "ID_Pincho";
		static final String NOMBRE = "Nombre";
		static final String DESCRIPCION = "Descripcion";
		static final String IMAGEN = "NomImagen";
		static final String CONCURSANTE = "FK_Concursante";
		static final String VOTOSPOPULAR = "TotPopular";
		static final String FECHA = "Fecha_Comentario";
		static final String POPULAR = "Votado_Popular";
		static final String URLIMAGEN = "url_foto";
		static final String VOTOSTOTALES = "TotVotos";
		static final String PROBADO = "Probado";
		static final String ACTUALIZADO = "Comentario_Actualizado";
		static final String INFANTIL = "infantil";
		static final String CELIACO = "celiaco";
		static final String COMENTARIO = "Comentario";



		/**
		 * Builds one Pincho per cursor row. Each 0/1 flag column gives false only at 0, so any
		 * nonzero value counts as true.
		 */
		private Pincho getValoresCursor(Cursor cursor){
			Pincho paux=new Pincho();

			paux.setIdentificador(cursor.getInt(cursor.getColumnIndex(DAO_Pinchos.ID)));		
			paux.setNombre(cursor.getString(cursor.getColumnIndex(DAO_Pinchos.NOMBRE)));
			paux.setDescripcion(cursor.getString(cursor.getColumnIndex(DAO_Pinchos.DESCRIPCION)));			
			// The photo file name comes from the id: id 12 gives P12.jpg.
			paux.setFoto("P" +  String.valueOf(cursor.getInt(cursor.getColumnIndex(DAO_Pinchos.ID))) + ".jpg");
			// This runs a separate contestant query for every tapa row, so a list of n tapas runs
			// n extra queries.
			paux.setConcursante(concursantes.getConcursante(cursor.getInt(cursor.getColumnIndex(DAO_Pinchos.CONCURSANTE))));									
			paux.setTotalVotosPopulares(cursor.getInt(cursor.getColumnIndex(DAO_Pinchos.VOTOSPOPULAR)));
			if (cursor.getInt(cursor.getColumnIndex(DAO_Pinchos.PROBADO))==0){
				paux.setProbado(false);
			}
			else{
				paux.setProbado(true);
			}
			if (cursor.getInt(cursor.getColumnIndex(DAO_Pinchos.POPULAR))==0){
				paux.setPopular(false);
			}
			else{
				paux.setPopular(true);
			}

			String url=cursor.getString(cursor.getColumnIndex(DAO_Pinchos.URLIMAGEN));
			// url_foto must hold a non-null, well-formed URI, because URI.create throws on null or
			// on invalid syntax.
			paux.setUrlImagen(URI.create(url));
			paux.setTotalVotos(cursor.getInt(cursor.getColumnIndex(DAO_Pinchos.VOTOSTOTALES)));

			if (cursor.getInt(cursor.getColumnIndex(DAO_Pinchos.CELIACO))==0){
				paux.setCeliaco(false);
			}
			else{
				paux.setCeliaco(true);
			}

			if (cursor.getInt(cursor.getColumnIndex(DAO_Pinchos.INFANTIL))==0){
				paux.setInfantil(false);
			}
			else{
				paux.setInfantil(true);
			}

			return paux;
		}

		/**
		 * All tapas, highest popular vote count first.
		 */
		public ArrayList<Pincho> getPinchos(){


			// Every list query selects this same set of columns, and that set must include every
			// column getValoresCursor reads.
			String sql =  "SELECT " + DAO_Pinchos.ID + ", " + DAO_Pinchos.NOMBRE + ", " + DAO_Pinchos.DESCRIPCION + ", " + DAO_Pinchos.IMAGEN + ", " +
						  DAO_Pinchos.CONCURSANTE + ", " + DAO_Pinchos.VOTOSPOPULAR + ", " + DAO_Pinchos.FECHA + ", " + DAO_Pinchos.POPULAR + ", " +  
						  DAO_Pinchos.URLIMAGEN + ", " + DAO_Pinchos.VOTOSTOTALES + ", " + DAO_Pinchos.PROBADO + ", " + DAO_Pinchos.INFANTIL + ", "
						  + DAO_Pinchos.CELIACO +
						  " " +
						  "FROM " + DAO_Pinchos.NOMTABLA + " ORDER BY " + DAO_Pinchos.VOTOSPOPULAR + " DESC";
			String[] args=new String[]{};

			Cursor cursor= bd.rawQuery(sql, args);

			ArrayList<Pincho> pinchos= new ArrayList<Pincho>();


			if (cursor.getCount() > 0 )
			{
				while(cursor.moveToNext()){

					pinchos.add(getValoresCursor(cursor));

				}
			}
			cursor.close();
			return pinchos;
		}


		/**
		 * Tapas with infantil=0, highest popular vote count first.
		 */
		public ArrayList<Pincho> getPinchosAdultos(){
			String sql =  "SELECT " + DAO_Pinchos.ID + ", " + DAO_Pinchos.NOMBRE + ", " + DAO_Pinchos.DESCRIPCION + ", " + DAO_Pinchos.IMAGEN + ", " +
					  DAO_Pinchos.CONCURSANTE + ", " + DAO_Pinchos.VOTOSPOPULAR + ", " + DAO_Pinchos.FECHA + ", " + DAO_Pinchos.POPULAR + ", " +
					  DAO_Pinchos.URLIMAGEN + ", " + DAO_Pinchos.VOTOSTOTALES + ", " + DAO_Pinchos.PROBADO + ", " + DAO_Pinchos.INFANTIL + ", "
					  + DAO_Pinchos.CELIACO +
					  " " +
					  "FROM " + DAO_Pinchos.NOMTABLA +
					  " WHERE " + DAO_Pinchos.INFANTIL + "=0 ORDER BY " + DAO_Pinchos.VOTOSPOPULAR + " DESC";

			String[] args=new String[]{};

			Cursor cursor= bd.rawQuery(sql, args);

			ArrayList<Pincho> pinchos= new ArrayList<Pincho>();


			if (cursor.getCount() > 0 )
			{
				while(cursor.moveToNext()){

					pinchos.add(getValoresCursor(cursor));

				}
			}
			cursor.close();
			return pinchos;
		}

		/**
		 * Tapas of one contestant in id order; the contestant id is bound as a parameter.
		 */
		public ArrayList<Pincho> getPinchosConcursante(int idConcursante){
			String sql =  "SELECT " + DAO_Pinchos.ID + ", " + DAO_Pinchos.NOMBRE + ", " + DAO_Pinchos.DESCRIPCION + ", " + 
				   		  DAO_Pinchos.IMAGEN + ", " + DAO_Pinchos.CONCURSANTE + ", " + DAO_Pinchos.VOTOSPOPULAR + ", " + DAO_Pinchos.FECHA + ", " +
				   		  DAO_Pinchos.POPULAR + ", " + DAO_Pinchos.URLIMAGEN + ", " + DAO_Pinchos.VOTOSTOTALES + ", " + DAO_Pinchos.PROBADO + ", " +
				   		  DAO_Pinchos.INFANTIL + ", "  + DAO_Pinchos.CELIACO + " " +
						  "FROM " + DAO_Pinchos.NOMTABLA +
						  " WHERE " + DAO_Pinchos.CONCURSANTE + "=? ORDER BY " + DAO_Pinchos.ID;

			String[] args=new String[]{String.valueOf(idConcursante)};

			Cursor cursor= bd.rawQuery(sql, args);

			ArrayList<Pincho> pinchos= new ArrayList<Pincho>();


			if (cursor.getCount() > 0 )
			{
				while(cursor.moveToNext()){

					pinchos.add(getValoresCursor(cursor));

				}
			}
			cursor.close();
			return pinchos;
		}

		/**
		 * Only tapas already marked Probado, which votarPincho sets, in id order.
		 */
		public ArrayList<Pincho> getPinchosProbados(){

			String sql =  "SELECT " + DAO_Pinchos.ID + ", " + DAO_Pinchos.NOMBRE + ", " + DAO_Pinchos.DESCRIPCION + ", " + 
						  DAO_Pinchos.IMAGEN + ", " + DAO_Pinchos.CONCURSANTE + ", " + 
						  DAO_Pinchos.VOTOSPOPULAR + ", " + DAO_Pinchos.FECHA + ", " +
						  DAO_Pinchos.POPULAR + ", " + DAO_Pinchos.URLIMAGEN + ", " + DAO_Pinchos.VOTOSTOTALES + ", " + DAO_Pinchos.PROBADO + ", " + 
						  DAO_Pinchos.INFANTIL + ", " + DAO_Pinchos.CELIACO + " " +
						  "FROM " + DAO_Pinchos.NOMTABLA + 
						  " WHERE " + DAO_Pinchos.PROBADO + "=1 ORDER BY " + DAO_Pinchos.ID;
			
			String[] args=new String[]{};

			Cursor cursor= bd.rawQuery(sql, args);

			ArrayList<Pincho> pinchos= new ArrayList<Pincho>();


			if (cursor.getCount() > 0 )
			{
				while(cursor.moveToNext()){

					pinchos.add(getValoresCursor(cursor));

				}
			}
			cursor.close();
			return pinchos;
		}

		/**
		 * Tapas with infantil=1, highest popular vote count first.
		 */
		public ArrayList<Pincho> getPinchosInfantiles(){

			String sql =  "SELECT " + DAO_Pinchos.ID + ", " + DAO_Pinchos.NOMBRE + ", " + DAO_Pinchos.DESCRIPCION + ", " +
						  DAO_Pinchos.IMAGEN + ", " + DAO_Pinchos.CONCURSANTE + ", " +
						  DAO_Pinchos.VOTOSPOPULAR + ", " + DAO_Pinchos.FECHA + ", " +
						  DAO_Pinchos.POPULAR + ", " + DAO_Pinchos.URLIMAGEN + ", " + DAO_Pinchos.VOTOSTOTALES + ", " + DAO_Pinchos.PROBADO + ", " +
						  DAO_Pinchos.INFANTIL + ", " + DAO_Pinchos.CELIACO + " " +
					      "FROM " + DAO_Pinchos.NOMTABLA + 
					      " WHERE " + DAO_Pinchos.INFANTIL + "=1 ORDER BY " + DAO_Pinchos.VOTOSPOPULAR + " DESC";
			
			String[] args=new String[]{};

			Cursor cursor= bd.rawQuery(sql, args);

			ArrayList<Pincho> pinchos= new ArrayList<Pincho>();


			if (cursor.getCount() > 0 )
			{
				while(cursor.moveToNext()){

					pinchos.add(getValoresCursor(cursor));

				}
			}
			cursor.close();
			return pinchos;
		}

		/**
		 * Reads only the first matching row and returns null when no row matches.
		 */
		public Pincho getPincho(int identificador){

			String sql= "SELECT " + DAO_Pinchos.ID + ", " + DAO_Pinchos.NOMBRE + ", " + DAO_Pinchos.DESCRIPCION + ", " + DAO_Pinchos.IMAGEN + ", " +
						DAO_Pinchos.CONCURSANTE + ", " + DAO_Pinchos.VOTOSPOPULAR + ", " + DAO_Pinchos.FECHA + ", " + DAO_Pinchos.POPULAR + ", " +
						DAO_Pinchos.URLIMAGEN + ", " + DAO_Pinchos.VOTOSTOTALES + ", " + DAO_Pinchos.PROBADO + ", " + DAO_Pinchos.INFANTIL + ", "
						+ DAO_Pinchos.CELIACO + " " +
				        "FROM " + DAO_Pinchos.NOMTABLA +
				        " WHERE " + DAO_Pinchos.ID + "=?";
				        
		    Cursor cursor = bd.rawQuery(sql, new String[]{String.valueOf(identificador)});
		    Pincho paux=null;

            if  (cursor.getCount() > 0 ){
            	cursor.moveToNext(); 
                paux=getValoresCursor(cursor);
            }
            cursor.close();
            return paux;
		}
		
		/**
		 * Tapas whose Comentario_Actualizado flag is 0, which votarPincho sets on every vote, in
		 * id order.
		 */
		public ArrayList<Pincho> getPinchosSinActualizar(){
			String sql = "SELECT " + DAO_Pinchos.ID + ", " + DAO_Pinchos.NOMBRE + ", " + DAO_Pinchos.DESCRIPCION + ", " + 
						 DAO_Pinchos.IMAGEN + ", " + DAO_Pinchos.CONCURSANTE + ", " +
	   		             DAO_Pinchos.VOTOSPOPULAR + ", " + DAO_Pinchos.FECHA + ", " +
	   		             DAO_Pinchos.POPULAR + ", " + DAO_Pinchos.URLIMAGEN + ", " + DAO_Pinchos.VOTOSTOTALES + ", " + DAO_Pinchos.PROBADO + ", " +
	   		             DAO_Pinchos.INFANTIL + ", " + DAO_Pinchos.CELIACO + " " +
	   		             "FROM " + DAO_Pinchos.NOMTABLA + 
	   		             " WHERE " + DAO_Pinchos.ACTUALIZADO + "=0 ORDER BY " + DAO_Pinchos.ID;
			String[] args=new String[]{};

			Cursor cursor= bd.rawQuery(sql, args);

			ArrayList<Pincho> pinchos= new ArrayList<Pincho>();


			if (cursor.getCount() > 0 )
			{
				while(cursor.moveToNext()){

					pinchos.add(getValoresCursor(cursor));

					}
				}
				cursor.close();
				return pinchos;
		}
		
		/**
		 * Sets Comentario_Actualizado to 1 when actualizar is true and to 0 otherwise. The result
		 * only shows whether execSQL threw, not how many rows changed.
		 */
		public boolean actualizarPincho(int idPincho,boolean actualizar)
		{	
			String sql;
			if (actualizar){
				sql = "UPDATE " + DAO_Pinchos.NOMTABLA + " Set " + DAO_Pinchos.ACTUALIZADO + "= 1 WHERE " + DAO_Pinchos.ID + " = " + String.valueOf(idPincho);
			}
			else{
				sql = "UPDATE " + DAO_Pinchos.NOMTABLA + " Set " + DAO_Pinchos.ACTUALIZADO + "= 0 WHERE " + DAO_Pinchos.ID + " = " + String.valueOf(idPincho);
			}
			
			boolean ok=true;

			try{
				bd.execSQL(sql);		
			}catch(Exception e){
				ok=false;
				Log.d(mContext.getString(R.string.app_name),e.toString());
			}

			return ok;
		}
		
		/**
		 * Overwrites both totals with the given numbers instead of adding to them: arguments 5 and
		 * 12 leave TotPopular=5 and TotVotos=12.
		 */
		public boolean actualizarVotosPincho(int idPincho,int votosPopular,int votosTotal)
		{	
			String sql = "UPDATE " + DAO_Pinchos.NOMTABLA + " Set " + DAO_Pinchos.VOTOSPOPULAR + "=" + votosPopular + " ," + DAO_Pinchos.VOTOSTOTALES + "=" + votosTotal + " " +
		                 "WHERE " + DAO_Pinchos.ID + "=" + idPincho;
						
			boolean ok=true;

			try{
				bd.execSQL(sql);
			}catch(Exception e){
				ok=false;
				Log.d(mContext.getString(R.string.app_name),e.toString());
			}

			return ok;
		}
		
	
		/**
		 * Both branches mark the tapa as tried and clear Comentario_Actualizado. popular only
		 * decides whether Votado_Popular becomes 1 or 0, so voting again replaces the earlier
		 * choice.
		 */
		public boolean votarPincho(int idPincho,boolean popular)
		{
			String sql;
			
			if (popular){
				sql = "UPDATE " + DAO_Pinchos.NOMTABLA + " Set " + DAO_Pinchos.PROBADO + "=1, "  + DAO_Pinchos.ACTUALIZADO + "= 0, " + DAO_Pinchos.POPULAR + "=1 " +
		            	  "WHERE " + DAO_Pinchos.ID +  " = " + String.valueOf(idPincho);
			}
			else{
				sql = "UPDATE " + DAO_Pinchos.NOMTABLA + " Set " + DAO_Pinchos.PROBADO + "=1, " + DAO_Pinchos.ACTUALIZADO + "= 0, " + DAO_Pinchos.POPULAR + "=0 " + 
		            	  "WHERE " + DAO_Pinchos.ID + " = " + String.valueOf(idPincho);
				
			}
		
			boolean ok=true;
			
			try{
				bd.execSQL(sql);
			}catch(Exception e){
				ok=false;
				Log.d(mContext.getString(R.string.app_name),e.toString());
			}
			
			return ok;
		}
		
	}

}
