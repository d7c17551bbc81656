package com.googlecode.obnezo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.util.Log;
import android.widget.ListView;

import java.util.ArrayList;

public class VoiceRecognitionActivity extends Activity {

	// the request code for this activity, use it to distinguish from other activities.
	private static final int VOICE_RECOGNITION_REQUEST_CODE = 1234;
	private ListView mList;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		Log.d("Morgan.VR", "onCreate\n");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		// Recognition starts straight from onCreate with no user action; the result comes back
		// through onActivityResult.
		startVoiceRecognitionActivity();
		Log.d("Morgan.VR", "onCreate111\n");
	}

	/**
	 * Fire an intent to start the speech recognition activity.
	 */
	private void startVoiceRecognitionActivity() {
		Log.d("Morgan.VR", "startVoice\n");
		Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
		Log.d("Morgan.VR", "startVoice111\n");
		intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
		Log.d("Morgan.VR", "startVoice222\n");
		intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "Speech recognition demo");
		Log.d("Morgan.VR", "startVoice333\n");
		startActivityForResult(intent, VOICE_RECOGNITION_REQUEST_CODE);
		Log.d("Morgan.VR", "startVoice444\n");
	}

	/**
	 * Handle the results from the recognition activity.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d("Morgan.VR", "onResult\n");
		// The request code keeps results from any other launched activity from being handled here.
		if (requestCode == VOICE_RECOGNITION_REQUEST_CODE && resultCode == RESULT_OK) {
			Log.d("Morgan.VR", "onResult111\n");
			ArrayList<String> matches = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);

			// When success, do TTS
			myTts.ttsSay(matches.get(0));
			
			// Also keep the result as the voice input
			myTts.strVoiceInput = matches.get(0);		

			Log.d("Morgan.VR", "match(" + matches.get(0)+ ")\n");
		} 
		Log.d("Morgan.VR", "onResult222\n");

		super.onActivityResult(requestCode, resultCode, data);
		Log.d("Morgan.VR", "onResult333\n");
		finish();
	}
}
