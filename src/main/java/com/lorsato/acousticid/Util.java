package com.lorsato.acousticid;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import java.io.InputStream;

public class Util {
    static AudioTrack at;

    /**
     * Maps a lowercase hex digit to 0-15. Any other character, uppercase included, gives -1.
     */
    static int Translate(char ch) {
        return "0123456789abcdef".indexOf(ch);
    }

    public static void PlayItWAV(Context context, int TemplateId, String Sign) {
        try {
            long i,j,srcDtmfSample,destCurrentDtmf;
            long DTMF_SAMPLE_LENGTH = 430,TEMPL_FIRST_DTMF_POS = 14480,TEMPL_DTMF_GAP = 578;
            InputStream Templ   = context.getResources().openRawResource(TemplateId);
            byte[] TemplBuffer = new byte[Templ.available()];
            Templ.read(TemplBuffer);
            Templ.close();

            InputStream Dtmfs = context.getResources().openRawResource(R.raw.dtmf50_symbian);
            byte[] DtmfsBuffer = new byte[Dtmfs.available()];
            Dtmfs.read(DtmfsBuffer);
            Dtmfs.close();

            // copy one DTMF tone per signature character into the template
            for(i = 0; i < Sign.length(); ++i) {
                // Each digit selects a 1600-byte slot after a 2000-byte offset, so 'a' (10) starts
                // at 2000 + 10*1600 = 18000.
                srcDtmfSample = 2000 + (Translate(Sign.charAt((int)i)) * 1600);
                // Tones are 578 bytes apart from 14480, so i = 2 lands at 14480 + 1156 = 15636.
                // Each copy is 430 bytes.
                destCurrentDtmf = TEMPL_FIRST_DTMF_POS + (i * TEMPL_DTMF_GAP);
                for(j = 0;j < DTMF_SAMPLE_LENGTH; ++j) TemplBuffer[(int)(destCurrentDtmf+j)] = DtmfsBuffer[(int)(srcDtmfSample + j)];
            }
            // The bytes are played as 8000 Hz mono 16-bit PCM in static mode, so the whole buffer
            // is written before play().
            // Clicks wait out the busy period, so the last track is done.
            if(at != null) at.release();
            at = new AudioTrack(AudioManager.STREAM_MUSIC,	8000,
                    AudioFormat.CHANNEL_OUT_MONO,	AudioFormat.ENCODING_PCM_16BIT ,
                    TemplBuffer.length*2,   AudioTrack.MODE_STATIC);
            at.write(TemplBuffer,0,TemplBuffer.length);
            at.play();
        } catch(Exception e) {
            e.printStackTrace();
        }
    }
}
