/*
 * Application subclass that sets up process-wide state when the process starts: it configures the
 * shared ImageLoader and computes photo dimensions from the screen size. It also holds a static
 * DAO_DB reference set from outside, fixed service URL templates and two image display option
 * sets. Everything here is static, so it lasts as long as the process and is shared by every
 * activity.
 */
package com.ralsano.tappasvalladolid;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;

import com.ralsano.tappasvalladolid.datos.DAO_DB;
import com.applica2v2.Pantalla;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

public class TappasValladolid extends Application{
	
	
	/**
	 * Stays null until setDB is called, which HomeActivity does in onCreate, so readers should
	 * check for null as HomeActivity.onResume does.
	 */
	private static DAO_DB db;
	
	
	public static final int TIMEOUT=2*1000;
	public static final int TIMEOUT_MINIMO=500;
	
	public static double heightFoto;
	public static double widthFoto;
	
	private static final String urlServidor="http://api.example/Servicio.svc/";
	/**
	 * Templates with %d and %s placeholders are returned unformatted by their getters, so callers
	 * must fill them with String.format before use.
	 */
	private static final String urlActualizaciones="http://api.example/Servicio.svc/actualizaciones/%d";
	private static final String urlVotaciones="http://api.example/Servicio.svc/getVotacionesTotales";
	private static final String urlVotar="http://api.example/Servicio.svc/votar/%d/%s/%d";
	private static final String urlRegistrar="http://api.example/Servicio.svc/registrar/";
	private static final String urlVotacionesPincho="http://api.example/Servicio.svc/popularesyVotaciones/";
	private static final String urlGanadores="http://api.example/Servicio.svc/hayganadores";
	private static final String urlInsertarEstadistica="http://api.example/Servicio.svc/estadistica/%s/%s/%s/%s/%s";
	private static final String urlExisteNuevaVersion="http://api.example/Servicio.svc/existeversion/%d/%d";
	
	@Override
	public void onCreate() {
		
		super.onCreate();
		// Runs first so the loader is configured before any activity asks ImageLoader for an
		// image.
		initImageLoader(getApplicationContext());
		
		// The division happens before the multiplication: with an integer screen height of 1280
		// this gives 1280/100 = 12, 12*29 = 348, minus 5 = 343.
		TappasValladolid.heightFoto = (Pantalla.getHeightScreen(getApplicationContext())/100 *29) -5;  //29% - 5px
		TappasValladolid.widthFoto = Pantalla.getWidthScreen(getApplicationContext());
		
	}
	public static void setDB(DAO_DB db){
		TappasValladolid.db=db;
	}
	
	public static DAO_DB getDB(){
		return TappasValladolid.db;
	}
	
	public static String getUrlActualizaciones() {
		return urlActualizaciones;
	}
	
	public static String getUrlVotaciones(){
		return urlVotaciones;
	}
	
	public static String getUrlVotar(){
		return urlVotar;
	}
	
	public static String getUrlRegistrar(){
		return urlRegistrar;
	}
	
	public static String getUrlVotacionesPincho(){
		return urlVotacionesPincho;
	}
	
	public static String getUrlGanadores(){
		return urlGanadores;
	}
	
	public static String getUrlEnviarEstadistica(){
		return urlInsertarEstadistica;
	}
	
	public static String getUrlExisteNuevaVersion(){
		return urlExisteNuevaVersion;
	}
	
	//**********************************************************
	//IMAGELOADER 
	//**********************************************************
		public static DisplayImageOptions optionsGallery = new DisplayImageOptions.Builder()
		.showStubImage(R.drawable.loading)
		.showImageForEmptyUri(R.drawable.noimage)
		.showImageOnFail(R.drawable.noimage)
		.cacheInMemory(true)
		.cacheOnDisc(true)
		.bitmapConfig(Bitmap.Config.ALPHA_8)
		.displayer(new FadeInBitmapDisplayer(0))
		.build();
		
		/**
		 * Same as optionsGallery except that images are cached only on disc, not in memory.
		 */
		public static DisplayImageOptions optionsView = new DisplayImageOptions.Builder()
		.showStubImage(R.drawable.loading)
		.showImageForEmptyUri(R.drawable.noimage)
		.showImageOnFail(R.drawable.noimage)
		.cacheOnDisc(true)
		.bitmapConfig(Bitmap.Config.ALPHA_8)
		.displayer(new FadeInBitmapDisplayer(0))
		.build();
		
		/**
		 * Must run before ImageLoader.getInstance() displays anything, which is why onCreate calls
		 * it first; tasks run in FIFO order at two below normal thread priority, and disc-cache
		 * file names come from TappasFileNameGenerator.
		 */
		public static void initImageLoader(Context context) {
			ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.discCacheFileNameGenerator(new TappasFileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.FIFO)
				.build();
			// Initialize ImageLoader with configuration.
			ImageLoader.getInstance().init(config);
		}
	
	
	
}
