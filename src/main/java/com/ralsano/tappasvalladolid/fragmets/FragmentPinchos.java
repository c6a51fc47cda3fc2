/*
 * Shows one pincho and lets a registered user vote on it. newInstance puts the id in the
 * arguments, and onCreate loads the Pincho from the DAO before any view exists. onViewCreated then
 * binds the views, fills them, sends a statistics record, and makes this fragment the click
 * listener. A tap on the photo opens VerFoto. A tap on the vote button checks the stored GUID:
 * with no GUID it offers registration, and with one it asks yes or no and runs a Votar task. Votar
 * updates the local database and the Pincho object, sends the vote to the server, and reports the
 * outcome.
 */
package com.ralsano.tappasvalladolid.fragmets;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralsano.tappasvalladolid.R;
import com.ralsano.tappasvalladolid.SettingTappasValladolid;
import com.ralsano.tappasvalladolid.TappasValladolid;
import com.ralsano.tappasvalladolid.activities.RegistroActivity;
import com.ralsano.tappasvalladolid.activities.VerFoto;
import com.ralsano.tappasvalladolid.datos.CommunicationServer;
import com.ralsano.tappasvalladolid.datos.DAO_DB;
import com.ralsano.tappasvalladolid.datos.Estadistica;
import com.ralsano.tappasvalladolid.modelo.ActionConfirmation;
import com.ralsano.tappasvalladolid.modelo.Pincho;
import com.ralsano.tappasvalladolid.ui.dialogos.DialogAceptar;
import com.ralsano.tappasvalladolid.ui.dialogos.DialogLoading;
import com.ralsano.tappasvalladolid.ui.dialogos.DialogYesNo;
import com.applica2v2.GPS;
import com.nostra13.universalimageloader.core.ImageLoader;

public class FragmentPinchos extends Fragment implements View.OnClickListener {
	
	/**
	 * The argument key written by newInstance and read back in onCreate.
	 */
	private static final String IDPINCHO = "IDPINCHO";	
	DialogLoading dLoading;
	TextView textView_PinchoNombre;
	TextView textView_PinchoDescripcion;
	TextView textView_PinchoParticipante;
	TextView textView_PinchoVotosPopular;
	ImageView imageView_Pincho;
	ImageView imageView_celiacos;
	ImageView imageView_infantil;
	Button button_VotarPincho;
	
	Pincho pincho;
	
	ImageLoader il;
    
	/**
	 * Builds the fragment with the pincho id in its arguments, so the id survives when the system
	 * recreates the fragment.
	 */
	public static FragmentPinchos newInstance(int idPincho) {
    	FragmentPinchos fp = new FragmentPinchos();
		
		Bundle args = new Bundle();	
		args.putInt(IDPINCHO, idPincho);
		fp.setArguments(args);               
        return fp;
    }
	 
   
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	Bundle b = getArguments();
    	
    	// The loader must be ready before onViewCreated calls establecerValores.
    	cargarComponentes();
    	
    	int idPincho = b.getInt(IDPINCHO);
    	// Loaded in onCreate so it is available to onViewCreated, the click handlers, and the
    	// Votar task, which all share this field.
    	pincho = DAO_DB.getInstance(getActivity()).getPincho(idPincho);
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	// Views are not looked up here. findViews reads them through getView(), which returns this
    	// inflated view only after onCreateView has returned, so the lookup is done in
    	// onViewCreated.
    	return inflater.inflate(R.layout.fragment_pincho, container, false);
	    
		
    }	     
  
    @Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		// Views are bound first, then filled, then given listeners. establecerEventos would fail
		// on unbound (null) views.
		findViews();
        establecerValores();
        establecerEventos();
	}

	private void cargarComponentes(){
		il = ImageLoader.getInstance();
	}
	
	private void findViews(){	
    	View view = getView();
    	
    	textView_PinchoNombre=(TextView)view.findViewById(R.id.textView_PinchoNombre);
    	textView_PinchoDescripcion=(TextView)view.findViewById(R.id.textView_PinchoDescripcion);
    	textView_PinchoParticipante=(TextView)view.findViewById(R.id.textView_PinchoParticipante);
    	textView_PinchoVotosPopular=(TextView)view.findViewById(R.id.textView_PinchoVotosPopular);
    	imageView_Pincho=(ImageView)view.findViewById(R.id.imageView_Pincho);
    	imageView_celiacos=(ImageView)view.findViewById(R.id.imageView_celiacos);
    	imageView_infantil=(ImageView)view.findViewById(R.id.imageView_infantil);
    	
    	button_VotarPincho=(Button)view.findViewById(R.id.button_VotarPincho);
    	
    }  
    
    private void establecerValores(){    	
    	textView_PinchoNombre.setText(pincho.getNombre());
    	// The resulting text is the participant label, a single space, and then the owning
    	// contestant's name.
    	textView_PinchoParticipante.setText(getString(R.string.label_pincho_participante) + " " + pincho.getConcursante().getNombre());
    	textView_PinchoDescripcion.setText(pincho.getDescripcion());
    	textView_PinchoVotosPopular.setText(String.valueOf(pincho.getTotalVotosPopulares()));        	
    	il.displayImage(pincho.getUrlImagen().toString(), imageView_Pincho, TappasValladolid.optionsView);
    	
    	// Each badge is shown only when its flag is true. GONE also frees the space the badge
    	// would take up.
    	imageView_celiacos.setVisibility(pincho.isCeliaco()?View.VISIBLE : View.GONE);
    	imageView_infantil.setVisibility(pincho.isInfantil()?View.VISIBLE : View.GONE);
    	
    	dLoading = DialogLoading.newInstance(getString(R.string.label_pincho_votando));
    	
    	// Records a Pincho-type statistic for this pincho's id, passing the current GPS
    	// coordinates as strings.
    	Estadistica e = new Estadistica(getActivity(), Estadistica.TipoEstadistica.Pincho, pincho.getIdentificador(), String.valueOf(GPS.getLatitud()), String.valueOf(GPS.getLongitud()));
		e.execute();
    	
    }
       
    private void establecerEventos(){
    	imageView_Pincho.setOnClickListener(this);
    	button_VotarPincho.setOnClickListener(this);
    }
	@Override
	public void onClick(View view) {
		// The two checks are independent ifs, and a given view matches at most one of them.
		if(view.equals(imageView_Pincho)){
			Intent intent = new Intent(getActivity(), VerFoto.class);
			intent.putExtra("ID_PINCHO", pincho.getIdentificador());		
			getActivity().startActivity(intent);
		}	
		if(view.equals(button_VotarPincho)){
			// A null or empty GUID counts as not registered, so the user is offered registration
			// instead of voting.
			if(SettingTappasValladolid.getInstance(getActivity()).getGUID() == null ||
					SettingTappasValladolid.getInstance(getActivity()).getGUID().equals("")){
				MostrarOpcionesRegistrar();
			}else{
				MostrarOpcionesVotar();
			}
			
		}
		
	}
	
	private void MostrarOpcionesVotar(){
		// The message template depends on isProbado(): a pincho already tried gets the "votado"
		// text. The pincho name is then substituted into that template with String.format.
		DialogYesNo menu = DialogYesNo.newInstance(getString(R.string.label_pincho_votar_pincho), 
				String.format((pincho.isProbado()? getString(R.string.label_pincho_votar_texto_votado):getString(R.string.label_pincho_votar_texto)) , pincho.getNombre()), true);
		menu.setOnSelectOpciones(new DialogYesNo.OnSelectSalir() {
			
			@Override
			public void onSelectYes() {
				// Yes and No both cast a vote, and the boolean only sets the popular flag. Cancel
				// casts no vote at all.
				Votar v = new Votar(true);
				v.execute();
			}
			
			@Override
			public void onSelectNo() {
				Votar v = new Votar(false);
				v.execute();					
			}
			
			@Override
			public void onSelectCancelar() {
				
			}
		});
		menu.show(getChildFragmentManager(), "Votar");
	}
	
	private void MostrarOpcionesRegistrar(){
		DialogYesNo dyn = DialogYesNo.newInstance(getString(R.string.pregunta_registrar), getString(R.string.label_pincho_registrar_texto), false);
		dyn.setOnSelectOpciones(new DialogYesNo.OnSelectSalir() {
			
			@Override
			public void onSelectYes() {
				Intent intent = new Intent(getActivity(), RegistroActivity.class);				
				startActivity(intent);
			}
			
			@Override
			public void onSelectNo() {
				
			}
			
			@Override
			public void onSelectCancelar() {
				
			}
		});
		dyn.show(getFragmentManager(), "Salir");
	}
	
	
	 class Votar extends AsyncTask<Void, Void, ActionConfirmation> {
			
			/**
			 * The popular flag sent to both the local database and the server.
			 */
			boolean voto=false;
			
			DialogLoading dl;
			
			
			public Votar(boolean voto) {
				this.voto = voto;				
			}

			protected void onPreExecute() {		
				dl=DialogLoading.newInstance(getString(R.string.label_pincho_votando));
				dl.show(getChildFragmentManager(), "Votando");
				// Made non-cancelable so the user cannot dismiss the loading dialog while the vote
				// request is running.
				dl.setCancelable(false);				
			}
			
		    protected ActionConfirmation doInBackground(Void... values) {
		    	
		    	// The local database and the shared Pincho object are updated before the server
		    	// call, so they change whatever the server replies. For example, Votar(false)
		    	// leaves isProbado() true and popular false even if the server reports an error.
		    	DAO_DB.getInstance(getActivity()).votarPincho(pincho, voto);
		    	pincho.setProbado(true);		    	
		    	pincho.setPopular(voto);
		    	
		        // The server's ActionConfirmation is handed to onPostExecute, which reads
		        // isCorrecto().
		        return CommunicationServer.getInstance(getActivity()).Votar(pincho.getIdentificador(), voto);
		    }

		    protected void onPostExecute(ActionConfirmation result) {
		    	// The loading dialog is closed first. Then success shows a short toast, and
		    	// failure shows an error dialog.
		    	dl.dismiss();
		    	if(result.isCorrecto()){
		    		Toast.makeText(getActivity(), getString(R.string.label_pincho_votar_correcto), Toast.LENGTH_SHORT).show();
		    	}else{
		    		DialogAceptar da = DialogAceptar.newInstance(getString(R.string.error), getString(R.string.label_pincho_votar_error));
					da.show(getFragmentManager(), "Votacion");
		    	}
		    }
		}
	
		
}
