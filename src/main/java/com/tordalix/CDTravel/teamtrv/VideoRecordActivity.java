/*
 * Records microphone audio as MPEG-4/AAC to a fixed file in the app directory, with start and stop
 * driven by a touch listener on the record button. startRecording leaves recorder null when
 * prepare fails, and stopRecording tolerates a null recorder. onPause releases both recorder and
 * player. The static helpers pad an id to 12 characters and read a whole file into bytes.
 */
package com.tordalix.CDTravel.teamtrv;

import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.util.Log;
import android.widget.Button;

import com.tordalix.CDTravel.M1Activity;
import com.tordalix.CDTravel.R;
import com.tordalix.CDTravel.ActivityStack;
import com.tordalix.CDTravel.Utils.CommonUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class VideoRecordActivity extends M1Activity {
	MediaRecorder recorder = null;  
	private MediaPlayer  player = null;
	/**
	 * Static, so all instances share one path; each constructor rebuilds it.
	 */
	static String outputPath = null;
	String trvId = "";
	
	Button recordButton;
	
	/**
	 * Left-pads with spaces to 12 characters: "42" gets 10 spaces in front; ids of 12 or more
	 * characters come back unchanged.
	 */
	public static String padToWidth(String id){
		String ret = "";
		for(int i=0;i<12-id.length();i++){
			ret += " ";
		}
		return ret + id;
	}
	
	/**
	 * Reads in 2000-byte chunks; returns null for a null file or on any IOException.
	 */
	public static byte[] readFileBytes(File filePath)  {

		byte[] buffer = null;
		if (filePath != null){
			try{
				FileInputStream fis = new FileInputStream(filePath);
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				byte[] b = new byte[2000];
				int n;
				
				while ((n = fis.read(b)) != -1) { 
					bos.write(b, 0, n);
				}		
				fis.close();
				bos.close();
				buffer = bos.toByteArray();
			}catch(IOException ex){}
		}		

	   return buffer;
	}
	
	void startRecording() {
		recorder = new MediaRecorder();
		// MediaRecorder needs this order: source, then format, then output file and encoder, all
		// before prepare().
		recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
		recorder.setOutputFile(outputPath);
		recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
		try {
			recorder.prepare();
		} catch (IOException e) {
			Log.e("AudioRecordTest", "prepare() failed");
			recorder.release();
			recorder = null;
			return;
		}
		// start() is only reached after prepare() succeeded.
		recorder.start();
	}
	
	void stopRecording() {
		if (recorder == null) {
			return;
		}
		try {
			// stop() throws a RuntimeException when no data was captured, for example after a very
			// short press; the recorder is released either way.
			recorder.stop();
		} catch (RuntimeException e) {
			Log.e("AudioRecordTest", "stop() failed");
		}
		recorder.release();
		recorder = null;
	}
	
	public VideoRecordActivity(){
		// Path is the app directory plus "/audiorecordtest.mp3".
		outputPath = CommonUtils.getAppDirectory();
		outputPath += "/audiorecordtest.mp3";
	}
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        ActivityStack.getInstance().push(this);
        
        setContentView(R.layout.fl_teamtrv_videorecord);
        // Precondition: the intent must carry a "trvId" extra.
        trvId = VideoRecordActivity.this.getIntent().getExtras().getString("trvId");
        recordButton = (Button)findViewById(R.id.btn_video);
        recordButton.setOnTouchListener(new VideoRecordTouchListener(this));
    }

	@Override
	public void onPause() {
		super.onPause();
		// Release without stop() frees the microphone when the screen is paused mid-recording.
		if (recorder != null) {
			recorder.release();
			recorder = null;
		}

		if (player != null) {
			player.release();
			player = null;
		}
	}
}
