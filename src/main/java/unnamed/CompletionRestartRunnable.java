package unnamed;

import com.zalrodex.newairpro.services.AirpodAudioService;

/**
 * Posted 2000 ms after a completion restart of the media session: clears restarting, so the next
 * completion may restart the session again.
 */
public class CompletionRestartRunnable implements Runnable {
    public AirpodAudioService service;

    public CompletionRestartRunnable(AirpodAudioService service) {
        this.service = service;
    }

    @Override
    public void run() {
        service.restarting = false;
    }
}
