/*
 * Loads three short sounds into one shared SoundPool when the class is first loaded, and plays the
 * back sound through a lazily created singleton. The static block needs MyApplication's
 * application object to exist before anything touches the class.
 */
package com.melterio.saleform.utils;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;

import com.melterio.saleform.MyApplication;
import com.melterio.saleform.R;

import java.util.HashMap;

/**
 * 声音工具
 */
public class SoundUtils {
    private static SoundUtils instance;
    public static SoundPool soundpool;
    private Context mContext;
    public static HashMap<Integer,Integer> soundmap;
    private static AudioAttributes attr;

    static {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            attr = new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_GAME)
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC).build();
            // Both branches cap simultaneous playback at ten streams; API 21 and up use the
            // builder with audio attributes.
            soundpool = new SoundPool.Builder().setAudioAttributes(attr).setMaxStreams(10).build();
        } else {
            soundpool = new SoundPool(10, AudioManager.STREAM_MUSIC, 8);
        }

        soundmap = new HashMap<>();
        // Keys 0 to 2 map to the sound IDs returned by load. load decodes asynchronously, so a
        // play soon after class loading may be silent.
        soundmap.put(0,soundpool.load(MyApplication.getApplication(), R.raw.sound_click, 1));
        soundmap.put(1,soundpool.load(MyApplication.getApplication(), R.raw.sound_back, 1));
        soundmap.put(2,soundpool.load(MyApplication.getApplication(),R.raw.botton_click,1));
    }

    public static SoundUtils getInstance(){
        if(instance == null){
            instance = new SoundUtils();
        }
        return instance;
    }

    private SoundUtils(){
        mContext = MyApplication.getApplication();
    }

    public void play(){
        // Plays key 1, the back sound, at full left and right volume, priority 0, no loop, normal
        // rate.
        soundpool.play(soundmap.get(1), 1, 1, 0, 0, 1);
    }


}
