package cn.edu.gartadex.jwtapp.util;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

/**
 * 全局共用的线程池（倒计时、轮询等定时任务）
 */
public class AppExecutors {

    private static volatile AppExecutors instance;

    private final ScheduledExecutorService scheduledExecutor;

    private AppExecutors() {
        scheduledExecutor = Executors.newScheduledThreadPool(3);
    }

    public static AppExecutors getInstance() {
        if (instance == null) {
            synchronized (AppExecutors.class) {
                if (instance == null) {
                    instance = new AppExecutors();
                }
            }
        }
        return instance;
    }

    public ScheduledExecutorService scheduledExecutor() {
        return scheduledExecutor;
    }
}
