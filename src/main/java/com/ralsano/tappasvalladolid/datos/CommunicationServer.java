package com.ralsano.tappasvalladolid.datos;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;
import android.util.Log;

import com.ralsano.tappasvalladolid.R;
import com.ralsano.tappasvalladolid.SettingTappasValladolid;
import com.ralsano.tappasvalladolid.TappasValladolid;
import com.ralsano.tappasvalladolid.modelo.ActionConfirmation;
import com.ralsano.tappasvalladolid.modelo.Pincho;
import com.ralsano.tappasvalladolid.modelo.Version;
import com.ralsano.tappasvalladolid.modelo.Votacion;
import com.applica2v2.Comunicaciones;
import com.applica2v2.Preferencias;
import com.applica2v2.Telefono;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommunicationServer {
	private static CommunicationServer instance = null;
	private Context context;
	private volatile boolean completedSincronizacion = false;
	private ActionConfirmation EstadoSincronizacion;
	private DAO_DB db;
	private  Version nuevaVersion;
	
	public boolean isCompletedSincronizacion() {
		return completedSincronizacion;
	}

	public ActionConfirmation getEstadoSincronizacion() {
		return EstadoSincronizacion;
	} 
	
	public Version getNuevaVersion() {
		return nuevaVersion;
	}
	
	public boolean getExisteNuevaVersion(){
		if (nuevaVersion==null) return false;
		else return nuevaVersion.isExisteVersion();		
	}
	
	public void setEstadoSincronizacion(ActionConfirmation estadoSincronizacion) {
		EstadoSincronizacion = estadoSincronizacion;
	}

	private CommunicationServer(Context ctx) {
		context = ctx;
	}

	public static CommunicationServer getInstance(Context ctx) {
		 if (instance == null) {
			 instance = new CommunicationServer(ctx); 
			 instance.db = DAO_DB.getInstance(ctx);
			 instance.EstadoSincronizacion = ActionConfirmation.CreateFailureConfirmation(ctx.getString(R.string.lab_sincronizacion_comenzar_actualizacion),false);  
		 }
		 return instance;
	 }
	
	/**
	 * Registra el id del tablet en la base de datos
	 * @param codigo
	 * @param telefono
	 * @return
	 */
	public ActionConfirmation Registrar(String codigo,String telefono){
		ActionConfirmation confirmation;
		if (!Telefono.isOnline(context)) {
			confirmation = ActionConfirmation.CreateFailureConfirmation(context.getString(R.string.lab_sincronizacion_error_no_online),false);			
			EstadoSincronizacion = confirmation;	
			return confirmation;
		}
		String parametros = codigo+"/1/"+telefono;
		String response = Comunicaciones.GetString(TappasValladolid.getUrlRegistrar().concat("/").concat(parametros));
		if (response!=null){
			response = response.replace("\"", "");
			SettingTappasValladolid.getInstance(context).setGUID(response);
			confirmation = ActionConfirmation.CreateSuccessConfirmation(context.getString(R.string.lab_registro_registrar_correcto),response);
		}else{
			confirmation = ActionConfirmation.CreateFailureConfirmation(context.getString(R.string.lab_registro_registrar_incorrecto),response);
		}		
		return confirmation;
	}
	
	/**
	 * Vota un pincho. En caso de realizar la votaci\u00f3n, se actualizan los votos en el servidor
	 * tambi\u00e9n actualmente se actualiza en la bbdd. Devuelve un fallo si no ha podido votar porque
	 * ha ocurrido alg\u00fan fallo.
	 * @return
	 */
	public ActionConfirmation Votar(int idPincho, boolean popular) {
		/**
		 * Si no hay conexion  a Internet, se devuelve un fallo
		 */
		ActionConfirmation confirmation;
		if (!Telefono.isOnline(context)) {
			confirmation = ActionConfirmation.CreateFailureConfirmation(context.getString(R.string.lab_sincronizacion_error_no_online),false);			
			EstadoSincronizacion = confirmation;	
			return confirmation;
		}
		String url;
		if (popular){
			url = String.format(TappasValladolid.getUrlVotar(),idPincho,SettingTappasValladolid.getInstance(context).getGUID(),1);
		}
		else{
			url = String.format(TappasValladolid.getUrlVotar(),idPincho,SettingTappasValladolid.getInstance(context).getGUID(),0);
		}
		
		// Peticion HTTP al servidor para subir los votos.
		String response = Comunicaciones.GetString(url);
		if (response!=null){
			try{
				boolean respuesta = Boolean.parseBoolean(response);
				if (respuesta){
					/**
					 * En la base de datos se tienen dos votaciones, la global y la del usuario.
					 * Cuando se realiza una votaci\u00f3n, se actualiza en el servidor pero 
					 * no en el dispositivo. Se debe actualizar la votaci\u00f3n global del pincho
					 * si se ha podido votar correctamente. 
					 */
					ActualizarVotosPincho(idPincho);
					db.actualizarPincho(idPincho, true);
					confirmation = ActionConfirmation.CreateSuccessConfirmation(context.getString(R.string.label_pincho_votar_correcto));
				}
				else{
					confirmation = ActionConfirmation.CreateFailureConfirmation(context.getString(R.string.lab_sincronizacion_error_votos_servidor));
				}
			}
			catch(Exception ex){
				confirmation = ActionConfirmation.CreateFailureConfirmation(context.getString(R.string.lab_sincronizacion_error_votos_servidor));
			}
		}
		else{
			confirmation = ActionConfirmation.CreateFailureConfirmation(context.getString(R.string.lab_sincronizacion_error_votos_servidor), response);
		}
		return confirmation;
	}

	/**
	 * Sincroniza con el servidor, en funci\u00f3n de la versi\u00f3n de la base de datos. 
	 * En caso de haber actualizaci\u00f3n, se actualiza la base de datos y las votaciones.
	 * @return Devuelve el estado final de la sincronizaci\u00f3n.
	 */
	public ActionConfirmation Sincronizar() {
		completedSincronizacion = false;
		EstadoSincronizacion = ActionConfirmation.CreateFailureConfirmation(context.getString(R.string.lab_sincronizacion_conectando),false);
		/**
		 * Se comprueba que la conexion a Internet est\u00e9 operativa
		 */
		ActionConfirmation confirmation;
		if (!Telefono.isOnline(context)) {
			EstadoSincronizacion = ActionConfirmation.CreateFailureConfirmation(context.getString(R.string.lab_sincronizacion_error_no_online), false);
			String mensaje = context.getString(R.string.lab_sincronizacion_error_no_online);
			Log.d(context.getString(R.string.app_name), mensaje);
			completedSincronizacion = true;
			confirmation = EstadoSincronizacion;
		}
		else {
			EstadoSincronizacion = ActionConfirmation.CreateSuccessConfirmation(context.getString(R.string.lab_sincronizacion_actualizando), false);
			if (!ActualizarDatos().isCorrecto()) {
				EstadoSincronizacion = ActionConfirmation.CreateFailureConfirmation(context.getString(R.string.lab_sincronizacion_error_actualizar), false);
			}
			else {
				EstadoSincronizacion = ActionConfirmation.CreateSuccessConfirmation(context.getString(R.string.lab_sincronizacion_actualizando_misvotos), false);
			}
			/**
			 * Se actualiza la lista de pinchos marcados como votados que no est\u00e1 votados
			 * en el servidor.
			 */
			if (!ActualizarMisVotos().isCorrecto()) {
				EstadoSincronizacion = ActionConfirmation.CreateFailureConfirmation(context.getString(R.string.lab_sincronizacion_error_misvotos), false);
			}
			else {
				EstadoSincronizacion = ActionConfirmation.CreateSuccessConfirmation(context.getString(R.string.lab_sincronizacion_actualizando_votos), false);
			}
			/**
			 * Actualizar los votos de todos los pinchos
			 */
			if (!ActualizarVotos().isCorrecto()) {
				EstadoSincronizacion = ActionConfirmation.CreateFailureConfirmation(context.getString(R.string.lab_sincronizacion_error_votos), false);
			}
			else {
				EstadoSincronizacion = ActionConfirmation.CreateSuccessConfirmation(context.getString(R.string.lab_sincronizacion_actualizando_ganadores), false);
			}
			boolean ganadores = ActualizarGanadores();
			if (ganadores) {
				Preferencias.SetAtributo(context, context.getString(R.string.app_name), context.getString(R.string.clave_ganadores), String.valueOf(ganadores));
			}

			nuevaVersion=ExisteNuevaVersion();
		
			EstadoSincronizacion = ActionConfirmation.CreateSuccessConfirmation(context.getString(R.string.lab_sincronizacion_completada), true);
			completedSincronizacion = true;
			confirmation = EstadoSincronizacion;
		}
		return confirmation;
	}
		
	
	
	/**
	 * Comprueba si hay una versi\u00f3n m\u00e1s actualizada de la app.
	 * @return: la respuesta del servidor.
	 */
	private Version ExisteNuevaVersion(){
		Version versionNueva=null;	
		int versionNumber=1;
		try {
		    PackageInfo pinfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		    versionNumber = pinfo.versionCode;
		} catch (Exception e) {}
		     
		int version=0;
		String url = String.format(TappasValladolid.getUrlExisteNuevaVersion(),version,versionNumber);
		String responsesentencias = Comunicaciones.GetString(url);
		if (responsesentencias!=null){
			 try {
				 JSONObject jObject = new JSONObject(responsesentencias);
				 versionNueva=new Version();
				 versionNueva.setExisteVersion(jObject.getBoolean("Estado"));
				 versionNueva.setMensaje(jObject.getString("Mensaje"));
				 versionNueva.setUrlDescarga(jObject.getString("Valor"));
			} catch (Exception e) {			}
		}
		return versionNueva;
		
	}
	
	
	/**
	 * Actualiza los datos de los pinchos otorgados a los ganadores.
	 * @return: la respuesta del servidor.
	 */
	public boolean ActualizarGanadores(){
		boolean correcto = false;
		String responsesentencias = Comunicaciones.GetString(TappasValladolid.getUrlGanadores());
		if (responsesentencias!=null){
			if (!responsesentencias.equals("null")) {
				try {
					correcto = Boolean.parseBoolean(responsesentencias);
				}
				catch (Exception ex) {
					correcto = false;
				}
			}
		}
		else{
			Log.d(context.getString(R.string.app_name),"Error al actualizar los ganadores.");
		}
		return correcto;
	}
	
	/**
	 * Actualiza los datos de la base de datos en caso de una nueva versi\u00f3n.
	 * @return: la respuesta del servidor.
	 */
	private ActionConfirmation ActualizarDatos(){
		int version = db.GetVersion();
		Log.d(context.getString(R.string.app_name),"Nuestra versi\u00f3nd de bd es: "+String.valueOf(version));
		VersionBD versionBD = getActualizaciones(version);
		ActionConfirmation resultado; 
		if (versionBD!=null){
			if (db.actualizarBaseDatos(versionBD)) {
				resultado = ActionConfirmation.CreateSuccessConfirmation("Datos actualizados");
			}
			else {
				resultado = ActionConfirmation.CreateFailureConfirmation(context.getString(R.string.lab_sincronziacion_error_actualizar_basedatos));
			}
		}
		else{
			resultado = ActionConfirmation.CreateFailureConfirmation(context.getString(R.string.lab_sincronizacion_error_actualizar_servidor));
		}
		return resultado;	
	}
	
	/**
	 * Se obtienen los pinchos marcados como votados de la aplicaci\u00f3n 
	 * y que no aparecen en el servidor (esto pasa por la pérdida de conectividad),
	 * y se votan en el servidor.
	 */
	private ActionConfirmation ActualizarMisVotos() {
		ActionConfirmation resultado;
		ArrayList<Pincho> pinchos = db.getPinchosSinActualizar();
		Log.d(context.getString(R.string.app_name),"Tenemos que votar "+String.valueOf(pinchos.size())+" pinchos");
		boolean error = false;
		for (int i = 0; i < pinchos.size(); i++) {
			Pincho pincho = pinchos.get(i);
			if (!Votar(pincho.getIdentificador(), pincho.isPopular()).isCorrecto()) {
				error = true;
			}
		}
		if (error) {
			resultado = ActionConfirmation.CreateFailureConfirmation(context.getString(R.string.lab_sincronizacion_error_votos));
		} 
		else {
			resultado = ActionConfirmation.CreateSuccessConfirmation(context.getString(R.string.lab_sincronizacion_votaciones_completas));
		}
		return resultado;
	}
	
	/**
	 * Se actualiza el voto de un pincho. Se obtiene del servidor y se guarda en la base de datos.
	 * @param idPincho : Identificador del pincho
	 * @return: la respuesta del servidor.
	 */
	public ActionConfirmation ActualizarVotosPincho(int idPincho) {
		ActionConfirmation resultado;
		Votacion votacion = getVotacionPincho(idPincho);
		if (votacion!=null){
			if (db.actualizarVotacion(votacion)){
				resultado = ActionConfirmation.CreateSuccessConfirmation(context.getString(R.string.lab_sincronizacion_votaciones_actualizadas));
			}
			else resultado = ActionConfirmation.CreateFailureConfirmation(context.getString(R.string.lab_sincronizacion_error_votos_basedatos));
		}
		else{
			resultado = ActionConfirmation.CreateFailureConfirmation(context.getString(R.string.lab_sincronizacion_error_votos_servidor));
		}		
		return resultado;
	}
	
	/**
	 * Actualiza los votos de todos los pinchos.
	 * @return: la respuesta del servidor.
	 */
	public ActionConfirmation ActualizarVotos() {
		ActionConfirmation resultado;
		ArrayList<Votacion> votaciones = getVotaciones();
		if (votaciones!=null){
			if (db.actualizarVotaciones(votaciones)){
				resultado = ActionConfirmation.CreateSuccessConfirmation(context.getString(R.string.lab_sincronizacion_votaciones_actualizadas));
			}
			else resultado = ActionConfirmation.CreateFailureConfirmation(context.getString(R.string.lab_sincronizacion_error_votos_basedatos));
		}
		else{
			resultado = ActionConfirmation.CreateFailureConfirmation(context.getString(R.string.lab_sincronizacion_error_votos_servidor));
		}		
		return resultado;
	}
	
	/**
	 * @param version Versi\u00f3n del nivel de la base de datos
	 * @return Lista de sentencias de las actualizaciones. 
	 */
	private VersionBD getActualizaciones(int version){
		VersionBD vbd = null;
		String responsesentencias = Comunicaciones.GetString(String.format(TappasValladolid.getUrlActualizaciones(),version));
		if (responsesentencias!=null){
			if (!responsesentencias.equals("null")) {
				try {
					vbd = convertJSONtoVersionBD(context,responsesentencias);					
				} 
				catch (Exception e) {				
					Log.d(context.getString(R.string.app_name),"Error al recibir la respuesta de las actualizaciones.");				
				}
			}
		}
		else{
			Log.d(context.getString(R.string.app_name),"Error al actualizar los datos.");
		}
		
		return vbd;
	}
	
	/**
	 * @param idPincho : identificador del pincho
	 * @return votaci\u00f3n del pincho
	 */
	private Votacion getVotacionPincho(int idPincho) {
		Votacion votacion;
		String responsesentencias = Comunicaciones.GetString(TappasValladolid.getUrlVotacionesPincho().concat("/").concat(String.valueOf(idPincho)));
		votacion = new Votacion(idPincho);
		if (responsesentencias!=null){
			if (!responsesentencias.equals("null")) {
				try {
					votacion = convertJSONtoVotaciones(context,votacion,responsesentencias);
				}
				catch (Exception e) {
					Log.d(context.getString(R.string.app_name),"Error al recibir la respuesta de las votaciones.");
					votacion = null;
				}
			}
			else {
				votacion = null;
			}
		}
		else{
			Log.d(context.getString(R.string.app_name),"Error al actualizar las votaciones.");
			votacion = null;
		}
		return votacion;
	}
	
	/**
	 *  
	 * @return lista de votaciones
	 */
	private ArrayList<Votacion> getVotaciones() {
		ArrayList<Votacion> votaciones = null;
		String responsesentencias = Comunicaciones.GetString(TappasValladolid.getUrlVotaciones());
		if (responsesentencias!=null){
			if (!responsesentencias.equals("null")) {
				try {
					votaciones =convertJSONtoVotaciones(context,responsesentencias);
				} 
				catch (Exception e) {
					Log.d(context.getString(R.string.app_name),"Error al recibir la respuesta de las votaciones.");
				}
			}
		}
		else{
			Log.d(context.getString(R.string.app_name),"Error al actualizar las votaciones.");
		}		
		return votaciones;
	}
	
	
	/**
	 * Se envia una estadistica con los campos indicados al servidor
	 * @param ctx El p\u00e1rametro ctx es el Contexto de la actividad
	 * @param idTipo El p\u00e1rametro idTipo tiene el ID del tipo de la estad\u00edstica
	 * @param idElemento El p\u00e1rametro idElemento tiene el ID del elemento, si la estad\u00edstica es 
	 * sobre un elemento, de lo contrario ser\u00e1 0
	 * @param latitud El p\u00e1rametro latitud tiene la latitud del sistema GPS del tablet
	 * @param longitud El p\u00e1rametro latitud tiene la longitud del sistema GPS del tablet
	 * @return Devuelve siempre una confirmaci\u00f3n correcta, sin comprobar la respuesta del servidor
	 */
	public ActionConfirmation enviarEstadistica(Context ctx, int idTipo, int idElemento, String latitud, String longitud){
		String url = String.format(TappasValladolid.getUrlEnviarEstadistica(),String.valueOf(idTipo),String.valueOf(idElemento),latitud,longitud,(TextUtils.isEmpty(SettingTappasValladolid.getInstance(ctx).getGUID())) ? "-" : SettingTappasValladolid.getInstance(ctx).getGUID());
		Comunicaciones.GetString(url);
		return ActionConfirmation.CreateSuccessConfirmation(""); 
	}
	
	/**
	 * Se recibe la respuesta del servidor
	 * @param ctx El p\u00e1rametro es el conexto que se utilizara
	 * @param votacion
	 * @param response la respuesta del servidor a convertir
	 * @return La votaci\u00f3n con datos.
	 */
	private Votacion convertJSONtoVotaciones(Context ctx, Votacion votacion, String response) {
	try {	
		    JSONObject objeto = new JSONObject(response);
		    String populares = objeto.getString("Populares");
		    String totales = objeto.getString("Totales");	
		    votacion.setPopulares(Integer.parseInt(populares));
		    votacion.setTotales(Integer.parseInt(totales));	
		} 
	catch (JSONException e) {
			e.printStackTrace();
			votacion=null;
		} 
	return votacion;
	}
	
	
	/**
	 * @param ctx Ponemos el contexto
	 * @param response respuesta del servidor convertida a JSON
	 * @return VersionDB
	 */
	private VersionBD convertJSONtoVersionBD(Context ctx, String response) {	
		VersionBD vbd = new VersionBD();
	    JSONArray respuesta;
	    int version;
		try {
		    JSONObject objeto = new JSONObject(response);
		    if (objeto.get("Consulta").equals(null)){
		    	respuesta = null;
		    }
            else
		    	respuesta = objeto.getJSONArray("Consulta");
		    version = objeto.getInt("NumeroVersion");
		} catch (JSONException e) {
		    e.printStackTrace();
		    return null;
		} 

		ArrayList<String> sentencias = new ArrayList<String>();
		if (respuesta!=null){
			for (int i = 0; i < respuesta.length(); i++) {
				try {
					String sentencia = respuesta.get(i).toString();
					sentencias.add(sentencia);				
				} catch (Exception e) {					
					Log.d(ctx.getString(R.string.app_name),e.getMessage());
					return null;
				}
			}			
		}

		vbd.setVersionBD(version);
		vbd.setSentencias(sentencias);
		return vbd;
	}
	
	/**
	 * @param response Se utiliza la respuesta del servidor
	 * @return Devuelve una lista con las votaciones convertidas con JSON
	 */
	private static ArrayList<Votacion> convertJSONtoVotaciones(Context ctx, String response) {		
		ArrayList<Votacion> votaciones =  new ArrayList<Votacion>();
		JSONArray respuesta;
		try {
		    respuesta = new JSONArray(response);
		    for (int i = 0; i < respuesta.length(); i++) {
		        JSONObject objeto = respuesta.getJSONObject(i);
		        votaciones.add(new Votacion(objeto.getInt("ID_Pincho"),objeto.getInt("Populares"),objeto.getInt("Total")));
		    }
		    return votaciones;
		} catch (JSONException e) {
		    e.printStackTrace();
		}
		return null;
	}
}
