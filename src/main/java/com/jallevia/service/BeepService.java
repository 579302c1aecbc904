/*
 * Plays a warning beep through MediaPlayerUtils each time it is started while the call manager
 * reports state 0; AlarmService starts and stops it around delay countdowns.
 */
package com.jallevia.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.obbefen.soho.ipphone.ObbefenCallManagerAgent;
import com.jallevia.R;
import com.jallevia.utils.MediaPlayerUtils;

/**
 * 座機預警聲播放
 */
public class BeepService extends Service 
{
    MediaPlayerUtils playerUtils;
    
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() 
    {
        
        playerUtils = new MediaPlayerUtils(this);
        super.onCreate();
    }
    
    @Override
    public void onStart(Intent intent, int startId) 
    {
        
        super.onStart(intent, startId);
        int songID ;
        
        if (intent != null)
        {
            // 座機待機狀態時才播放預警聲
            if (ObbefenCallManagerAgent.Instance().getState() == 0)
            {
                // Callers pick the sound with the songID extra; without that extra the long beep
                // plays.
                songID = intent.getIntExtra("songID", R.raw.long_beep);
                playerUtils.startPlayer(songID);
            }
        }
    }
    
    @Override
    public void onDestroy() 
    {
        
        super.onDestroy();
        if(playerUtils != null){
            
            // Releases through the static MediaPlayerUtils call, the same one AlarmService uses.
            MediaPlayerUtils.releasePlayer();
        }
    }
    
}
