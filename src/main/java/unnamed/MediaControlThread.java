/*
 * Runs one delayed media gesture action on its own thread. run sets the static running flag and
 * waits 500 ms. It then reads the pending next and previous event codes that AirpodAudioService
 * keeps in static fields and dispatches at most one of them. Finally it clears the flag and both
 * codes. handleNextEvent and handlePreviousEvent map an event to an action code from
 * AirpodSettings. The helpers carry out that action through the MediaController, the AudioManager
 * or an assistant intent.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.session.MediaController;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import com.zalrodex.newairpro.services.AirpodAudioService;

public class MediaControlThread extends Thread
{
    public Context context;
    public MediaController mediaController;
    /**
     * This field is static, so all instances share it. run sets it to 1 at its start and back to 0
     * at its end.
     */
    public static int running =0;

    public MediaControlThread(Context context, MediaController controller){
        mediaController = controller;
        this.context = context;
    }

    /**
     * Event 1 or 2 selects which configured action to use. Any other value leaves the code at 0,
     * which runs skipToNext.
     */
    public final void handleNextEvent(int event){
        // Action codes: 0 and 1 skip forward, and 2 pauses and goes to the previous track. 3 and 4
        // raise and lower the volume, 5 and 6 rewind and fast-forward, and 7 launches the
        // assistant. Any other code does nothing. Example: event 2 with quad_check_event = 3
        // raises the volume by one step.
        int nexteventCode = 0;
        if(event == 1){
            nexteventCode = AirpodSettings.instance.double_check_event;
        }else if(event == 2){
            nexteventCode = AirpodSettings.instance.quad_check_event;
        }
        switch (nexteventCode)
        {
            case 0:
            case 1:
                skipToNext();
                break;
            case 2:
                // With no controller, this action does nothing, as in every helper that uses the
                // controller.
                if(mediaController != null) {
                    mediaController.getTransportControls().pause();
                    mediaController.getTransportControls().skipToPrevious();
                }
                break;
            case 3:
                adjustVolume(1);
                break;
            case 4:
                adjustVolume(0);
                break;
            case 5:
                seekMedia(1);
                break;
            case 6:
                seekMedia(0);
                break;
            case 7:
                launchAssistant();
                break;
        }
    }

    /**
     * Mirrors handleNextEvent for the previous gesture. Event 1 reads tripple_check_event, event 2
     * reads hexa_check_event, and any other event keeps code 0. Here 0 and 2 both pause and go to
     * the previous track, and 1 skips forward. Codes 3 to 7 act as in handleNextEvent, and any
     * other code does nothing.
     */
    public final void handlePreviousEvent(int event){
        int previouseventCode = 0;
        if(event == 1){
            previouseventCode = AirpodSettings.instance.tripple_check_event;
        }else if(event == 2){
            previouseventCode = AirpodSettings.instance.hexa_check_event;
        }
        switch (previouseventCode)
        {
            case 2:
            case 0:
                if(mediaController != null) {
                    mediaController.getTransportControls().pause();
                    mediaController.getTransportControls().skipToPrevious();
                }
                break;
            case 1:
                skipToNext();
                break;
            //volumeUp
            case 3:
                adjustVolume(1);
                break;
            //volumeDown
            case 4:
                adjustVolume(0);
                break;
            //rewind
            case 5:
                seekMedia(1);
                break;
            //fastForward
            case 6:
                seekMedia(0);
                break;
            //launch assistant
            case 7:
                launchAssistant();
                break;
        }
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK is needed because the context may not be an Activity. Any failure to
     * start the assistant shows a toast instead of throwing; this thread has no looper, so the
     * toast is posted to the main one.
     */
    public void launchAssistant(){
        try {
            Intent intent = new Intent(Intent.ACTION_VOICE_COMMAND).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(context.getApplicationContext(), "GOOGLE ASSISTANT error", Toast.LENGTH_LONG).show());
        }
    }

    // sends a media "next" key press
    public void skipToNext(){
        if(mediaController != null) {
            // Each pair is one full key press.
            mediaController.dispatchMediaButtonEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_NEXT));
            mediaController.dispatchMediaButtonEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_NEXT));
        }
    }

    // mode 1 = rewind
    public void seekMedia(int mode){
        // Each branch sends the session both the transport-control call and a down/up key press
        // for the same action.
        if(mediaController != null){
            if(mode == 1){
                mediaController.getTransportControls().rewind();
                mediaController.dispatchMediaButtonEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_REWIND));
                mediaController.dispatchMediaButtonEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_REWIND));
            }
            else{
                mediaController.getTransportControls().fastForward();
                mediaController.dispatchMediaButtonEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_FAST_FORWARD));
                mediaController.dispatchMediaButtonEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_FAST_FORWARD));
            }
        }
    }

    // mode 1 = up
    public void adjustVolume(int mode){
        // Any mode other than 1 lowers the volume.
        if(mode == 1){
            try {
                // Raises STREAM_MUSIC by one step, and FLAG_PLAY_SOUND plays the feedback tone. If
                // anything throws, a toast is shown instead, on the main looper.
                AudioManager mAudioManager = (AudioManager) this.context.getSystemService(Context.AUDIO_SERVICE);
                if (mAudioManager != null) {
                    int curr = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                    mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, curr + 1, AudioManager.FLAG_PLAY_SOUND);
                    return;
                }
            } catch (Exception e) {
                new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(context, "Audio Control does not supported in this device", Toast.LENGTH_LONG).show());
            }
        }
        else{
                // Lowering has no try/catch, so an exception here reaches the caller and no toast
                // is shown.
                AudioManager mAudioManager = (AudioManager) this.context.getSystemService(Context.AUDIO_SERVICE);
                if (mAudioManager != null) {
                    int curr = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                    mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, curr - 1, AudioManager.FLAG_PLAY_SOUND);
            }
        }
    }

    @Override
    public void run() {
        // The flag is set before the sleep, so it already reads 1 during the 500 ms wait.
        running = 1;
        try {
            // Both codes are read only after this pause. An interrupt just prints the stack trace,
            // and the thread carries on.
            Thread.sleep(500);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        Log.e("TouchMethod" , "next event  = "+AirpodAudioService.nextEvent);
        Log.e("TouchMethod" , "prev event  = "+AirpodAudioService.prevEvent);

        // Priority order is next 1, then previous 1, then next 2, then previous 2, and only the
        // first match runs. Example: nextEvent 2 with prevEvent 1 runs handlePreviousEvent(1), and
        // the next code is then cleared unused.
        if(AirpodAudioService.nextEvent == 1){
            handleNextEvent(AirpodAudioService.nextEvent);
        }
        else{
            if(AirpodAudioService.prevEvent == 1){
                handlePreviousEvent(AirpodAudioService.prevEvent);
            }
            else {
                if(AirpodAudioService.nextEvent == 2){
                    handleNextEvent(AirpodAudioService.nextEvent);
                }
                else{
                    if(AirpodAudioService.prevEvent == 2){
                        handlePreviousEvent(AirpodAudioService.prevEvent);
                    }
                }
            }
        }

        // Both codes are reset even when neither matched, so one run consumes whatever gesture was
        // pending.
        running = 0;
        AirpodAudioService.nextEvent = 0;
        AirpodAudioService.prevEvent = 0;
    }
}
