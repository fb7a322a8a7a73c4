/*
 * When run, tells the scheduler service that the given job is finished, passing false to
 * jobFinished so the job is not rescheduled.
 */
package unnamed;

import android.app.job.JobParameters;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService;

public final class JobFinishRunnable implements Runnable {
    public final JobInfoSchedulerService service;
    public final JobParameters params;

    @Override
    public final void run() {
        service.jobFinished(params, false);
    }

    public JobFinishRunnable(JobInfoSchedulerService service, JobParameters params) {
        this.service = service;
        this.params = params;
    }
}
