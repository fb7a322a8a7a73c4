/*
 * Starts AirpodLocationScanService under Robolectric with a start command and checks that it goes
 * into the foreground with notification id 4998 on the "podpro" channel.
 */
package com.zalrodex.newairpro.services;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AirpodLocationScanServiceTest {

    @Test
    public void startGoesForegroundWithNotification4998() {
        // startCommand(0, 1) passes flags 0 and start id 1 right after create, so the foreground
        // call has to happen during the first start command.
        AirpodLocationScanService service = Robolectric.buildService(AirpodLocationScanService.class).create().startCommand(0, 1).get();
        assertEquals(4998, shadowOf(service).getLastForegroundNotificationId());
        assertEquals("podpro", shadowOf(service).getLastForegroundNotification().getChannelId());
    }
}
