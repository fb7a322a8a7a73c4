package unnamed;

import com.zalrodex.newairpro.services.AirpodAudioService;

/**
 * Polls the active sessions once a second for ten seconds after a start or a player change, so
 * the list the service forwards keys from follows the players. Ends early once the service's
 * session is released.
 */
public class PollingRunnable implements Runnable {
    public AirpodAudioService service;

    public PollingRunnable(AirpodAudioService service) {
        this.service = service;
    }

    @Override
    public void run() {
        try {
            for (int i = 0; i < 10 && service.mediaSession != null; i++) {
                service.activeControllers = service.sessionManager.getActiveSessions(service.listener);
                Thread.sleep(1000);
            }
        } catch (Exception e) {
            // the service was destroyed (no session manager), access was revoked, or interrupted
        }
    }
}
