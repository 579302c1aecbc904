/*
 * Lets the user pick transmit and receive audio gain from five levels and stores them as tagged
 * values in a config file. onCreate chooses the tag names from Constant.SMP_TYPE, reads the file
 * once, keeps its full text and maps the two tag values to spinner positions. The spinner
 * listeners keep position01 and position02 current. On confirm, onClick rewrites both values in
 * the kept text, writes the whole text back, passes the same gains to ObbefenCallManagerAgent and
 * closes the screen.
 */
package com.jallevia.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.obbefen.soho.ipphone.ObbefenCallManagerAgent;
import com.jallevia.R;
import com.jallevia.utils.Constant;
import com.jallevia.utils.Log;

import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

//将tx、rx的音量参数写入libITRI.so文件中
public class AudioParameter extends Activity implements OnClickListener
{

	/**
	 * onCreate replaces these with localized labels; the index order must match volumevalue and
	 * volumeChange.
	 */
	private static String[] mStrings ={"Highest","High","Middle","Low","Lowest"};
	
	/**
	 * Spinner positions for TX and RX gain, where 0 is the highest level and 4 the lowest.
	 */
	private int position01;
	private int position02;
	/**
	 * Full file text kept by readFileVaule; onClick edits this copy and does not reread the file.
	 */
	private String valuestring = "";
	private String nodeNameTx = "Audio_TX_GAIN";
	private String nodeNameRx = "Audio_RX_GAIN";
	private static final String TAG = "AudioParameter";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.audiocontrols);
		
		mStrings = new String[]{getString(R.string.audio_para_setting_highest),
				getString(R.string.audio_para_setting_high),
				getString(R.string.audio_para_setting_middle),
				getString(R.string.audio_para_setting_low),
				getString(R.string.audio_para_setting_lowest)
				};
		
		// Each known device type selects its own pair of tags in the file; any other value keeps
		// the default tag names.
		if(Constant.SMP_TYPE == 1)
		{
			nodeNameTx = "Audio_TX_GAIN_HTC_DESIRE";
			nodeNameRx = "Audio_RX_GAIN_HTC_DESIRE";
		}
		else if(Constant.SMP_TYPE == 2)
		{
			nodeNameTx = "Audio_TX_GAIN_HTC_DESIRE_HD";
			nodeNameRx = "Audio_RX_GAIN_HTC_DESIRE_HD";
		} 
		else if(Constant.SMP_TYPE == 3)
		{
			nodeNameTx = "Audio_TX_GAIN_SAMSUNG_GALAXY_S";
			nodeNameRx = "Audio_RX_GAIN_SAMSUNG_GALAXY_S";
		}
		else if(Constant.SMP_TYPE == 4)
		{
			nodeNameTx = "Audio_TX_GAIN_SAMSUNG_GALAXY_S_II";
			nodeNameRx = "Audio_RX_GAIN_SAMSUNG_GALAXY_S_II";
		} 
		else if(Constant.SMP_TYPE == 5)
		{
			nodeNameTx = "Audio_TX_GAIN_LIFEPAD";
			nodeNameRx = "Audio_RX_GAIN_LIFEPAD";
		} 
		else if(Constant.SMP_TYPE == 6)
		{
			nodeNameTx = "Audio_TX_GAIN_OFFICETEN";
			nodeNameRx = "Audio_RX_GAIN_OFFICETEN";
		} 
		else if(Constant.SMP_TYPE == 7)
		{
			nodeNameTx = "Audio_TX_GAIN_ONKYO";
			nodeNameRx = "Audio_RX_GAIN_ONKYO";
		} 
		else if(Constant.SMP_TYPE == 8)
		{
			nodeNameTx = "Audio_TX_GAIN_HTC_ONE_X";
			nodeNameRx = "Audio_RX_GAIN_HTC_ONE_X";
		} 
		else if(Constant.SMP_TYPE == 9)
		{
			nodeNameTx = "Audio_TX_GAIN_SAMSUNG_GALAXY_S_PLUS";
			nodeNameRx = "Audio_RX_GAIN_SAMSUNG_GALAXY_S_PLUS";
		}
		
		Spinner s1 = (Spinner)findViewById(R.id.audiospinner01);
		Spinner s2 = (Spinner)findViewById(R.id.audiospinner02);
		
		TextView tv1 = (TextView)findViewById(R.id.audiotv01);
		TextView tv2 = (TextView)findViewById(R.id.audiotv02);
		tv1.setText(R.string.tx_gain);
		tv2.setText(R.string.rx_gain);
		
		Button btn1 = (Button)findViewById(R.id.audiobtn01);
		btn1.setText(R.string.dialog_ok);
		btn1.setOnClickListener(this);
		
		// Both spinners share one adapter, so they show the same five labels.
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, mStrings);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		s1.setAdapter(adapter);
		s1.setOnItemSelectedListener(new OnItemSelectedListener()
		{
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) 
			{
				Log.d(TAG, "positon 1:"+position);
				position01=position;
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) 
			{
				
			}
		});
		
		s2.setAdapter(adapter);
		s2.setOnItemSelectedListener(new OnItemSelectedListener()
		{
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) 
			{
				Log.d(TAG, "positon 2:"+position);
				position02=position;
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent)
			{
			}
		});
		
		// The file is read before the setSelection calls so the spinners start at the stored
		// levels; if the read fails, both positions stay 0.
		readFileVaule("/data/data/com.jallevia/libITRI.so");
		
		s1.setSelection(position01);
		s2.setSelection(position02);
	}

	@Override
	public void onClick(View v) 
	{
		// Each pattern matches the opening tag, any run of non-whitespace and the closing tag.
		// replaceFirst changes only the first match and leaves the text unchanged when the tag is
		// absent; TX at position 3 becomes <tag>-3</tag>.
		String strTx = "<"+ nodeNameTx +">" +"\\S*" +  "</"+ nodeNameTx +">";
		String strRx = "<"+ nodeNameRx +">" +"\\S*" +  "</"+ nodeNameRx +">";
		
		String changevalue = valuestring.replaceFirst(strTx,"<"+ nodeNameTx +">" + volumevalue(position01) + "</"+ nodeNameTx +">");
		changevalue = changevalue.replaceFirst(strRx,"<"+ nodeNameRx +">" + volumevalue(position02) + "</"+ nodeNameRx +">");
		
        FileWriter fwt = null;		
		try 
		{
			// FileWriter truncates the file, so the whole kept text is written back and not just
			// the two values.
			fwt = new FileWriter("/data/data/com.jallevia/libITRI.so");
			fwt.write(changevalue);
			fwt.close();
		} 
		catch (IOException e) 
		{
			e.printStackTrace();
		}
		// Integer.valueOf parses the gain text, so "-3" becomes -3; it is passed together with the
		// device type.
		ObbefenCallManagerAgent.Instance().UpdateITRITXGain(Constant.SMP_TYPE, Integer.valueOf(volumevalue(position01)));
		ObbefenCallManagerAgent.Instance().UpdateITRIRXGain(Constant.SMP_TYPE, Integer.valueOf(volumevalue(position02)));
		Toast.makeText(this, getString(R.string.setting_success), Toast.LENGTH_SHORT).show();
		finish();
	}

	//将下拉菜单的位置转换成声音强度的值
	public String volumevalue(int i)
	{
		// Positions 0 to 3 map to 6, 3, 0 and -3; any other position, including 4, gives -6.
		return i==0?"6":
			   i==1?"3":
			   i==2?"0":
			   i==3?"-3":
					"-6";
	}
	
	//读取so文件中的数据，转变成下拉菜单的位置
	private void readFileVaule(String path)
	{
		try 
		{
			FileReader frd = new FileReader(path);
			char target[] = new char[5000];
			int num = frd.read(target);
			valuestring = String.valueOf(target,0,num);
			Log.d(TAG, valuestring);
			
			// Takes the text between the last opening tag and the first closing tag, so
			// "<Audio_TX_GAIN>3</Audio_TX_GAIN>" gives "3". If a tag is missing, substring throws
			// StringIndexOutOfBoundsException, which is caught below before either position is
			// assigned.
			String value01 = valuestring.substring(valuestring.lastIndexOf("<"+ nodeNameTx +">")+("<"+ nodeNameTx +">").length(),valuestring.indexOf("</"+ nodeNameTx +">"));
			
			String value02 = valuestring.substring(valuestring.lastIndexOf("<"+ nodeNameRx +">")+("<"+ nodeNameRx +">").length(),valuestring.indexOf("</"+ nodeNameRx +">"));
			frd.close();
			position01=volumeChange(value01);
			position02=volumeChange(value02);
		}
		catch (FileNotFoundException e)
		{
			e.printStackTrace();
		}
		 catch (IOException e1) 
		 {
			e1.printStackTrace();
		}
		catch (StringIndexOutOfBoundsException e2)
		{
			e2.printStackTrace();
		}
	}
	
	//将so文件中的参数转变为下拉菜单的位置信息
	public int volumeChange(String s)
	{
		// Inverse of volumevalue: "6" gives 0 and "-3" gives 3, while any unrecognized text falls
		// back to 4, the lowest level.
		return 	s.equals("6")?0:
				s.equals("3")?1:
				s.equals("0")?2:
				s.equals("-3")?3:
							   4;
	}
}
