/*
 * Supplies Fresco's image pipeline with its executors: one pool shared by local storage reads,
 * writes and thumbnail work, a caller-sized pool for general background tasks, a pool for
 * lightweight tasks, and JobWorker's executor for decoding. All but the scheduled executor are
 * built once in the constructor and returned unchanged by their getters, so each call for the same
 * kind of work gets the same instance.
 */
package com.engine.imageloader;

import com.didiglobal.booster.instrument.ShadowExecutors;
import com.facebook.imagepipeline.core.ExecutorSupplier;
import com.facebook.imagepipeline.core.PriorityThreadFactory;
import com.bralefen.utils.JobWorker;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

public class FrescoExecutorSupplier implements ExecutorSupplier {

    private final Executor backgroundExecutor;
    private final Executor lightWeightExecutor;
    private final Executor ioBoundExecutor;
    private final Executor decodeExecutor;

    public FrescoExecutorSupplier(int numCpuBoundThreads) {
        // Size argument 2 for a pool that disk reads, disk writes and thumbnail production all
        // share, so those kinds of work compete for its threads.
        ioBoundExecutor = ShadowExecutors.e(2,
                new PriorityThreadFactory(10, "FrescoIoBoundExecutor", true),
                "\u200bcom.engine.imageloader.FrescoExecutorSupplier");

        // Decoding gets no pool of its own; it runs on the executor JobWorker provides, shared
        // with whatever else uses it.
        decodeExecutor = JobWorker.getExecutor();

        backgroundExecutor = ShadowExecutors.e(numCpuBoundThreads,
                new PriorityThreadFactory(10, "FrescoBackgroundExecutor", true),
                "\u200bcom.engine.imageloader.FrescoExecutorSupplier");

        lightWeightExecutor = ShadowExecutors.e(1,
                new PriorityThreadFactory(10, "FrescoLightWeightBackgroundExecutor", true),
                "\u200bcom.engine.imageloader.FrescoExecutorSupplier");
    }

    @Override
    public Executor forLightweightBackgroundTasks() {
        return lightWeightExecutor;
    }

    @Override
    public Executor forLocalStorageRead() {
        return ioBoundExecutor;
    }

    @Override
    public Executor forLocalStorageWrite() {
        return ioBoundExecutor;
    }

    @Override
    public Executor forDecode() {
        return decodeExecutor;
    }

    @Override
    public Executor forBackgroundTasks() {
        return backgroundExecutor;
    }

    @Override
    public Executor forThumbnailProducer() {
        return ioBoundExecutor;
    }

    private ScheduledExecutorService scheduledBackgroundExecutor;

    /** Delayed background work (a member Fresco 2 added): one thread of the background priority, made when first asked for. */
    @Override
    public synchronized ScheduledExecutorService scheduledExecutorServiceForBackgroundTasks() {
        // The check and creation are synchronized, so concurrent first calls still build only one
        // scheduled executor, and later calls return that same one.
        if (scheduledBackgroundExecutor == null) {
            scheduledBackgroundExecutor = Executors.newSingleThreadScheduledExecutor(
                    new PriorityThreadFactory(10, "FrescoBackgroundScheduledExecutor", true));
        }
        return scheduledBackgroundExecutor;
    }
}
