package com.garsadex.sdk.sandbox.common.utils;

import android.content.Context;
import android.widget.Toast;

import java.util.concurrent.LinkedBlockingDeque;

public class ToastQueue {
    // 单例模式
    private static ToastQueue instance;
    private volatile LinkedBlockingDeque<Toast> toasts = new LinkedBlockingDeque<>(); // 存储所有的Toast消息
    private volatile Thread thread;
    private long displayDurationMs = 2 * 1000; // 默认Toast显示的时长为2s
    private volatile boolean running = false;

    private ToastQueue() {
    }

    /**
     * The thread field is set before start(), so a second call made before run() begins still sees
     * a worker and starts no other.
     */
    private void ensureWorkerRunning() {
        // 保证只有一个显示Toast的线程
        if (!running && thread == null) {
            // 创建一个Worker线程（消费者），以便控制Toast的显示
            thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    running = true;
                    // Drains the queue FIFO: add appends and pop takes from the head. An
                    // interrupted sleep just moves on to the next toast.
                    while (toasts.size() > 0) {

                        if (toasts.size() > 0) {
                            Toast toast = toasts.pop();
                            toast.show();
                        }
                        // 睡眠一段时间
                        try {
                            // This reads the duration from the latest enqueue call, which then
                            // applies to every toast still waiting.
                            Thread.sleep(displayDurationMs);
                        } catch (Exception e) {
                            continue;
                        }
                    }
                    thread = null;
                    running = false;
                }
            });
            thread.start();
        }
    }


    public static ToastQueue getInstance() {
        if (instance == null) {
            synchronized (ToastQueue.class) {
                if (instance == null) {
                    instance = new ToastQueue();
                }
            }
        }
        return instance;
    }


    public void enqueue(Context context, String text, long duration) {
        // The toast length is always short; duration only sets the gap before the next toast is
        // shown.
        Toast toast = Toast.makeText(context, text, Toast.LENGTH_SHORT); // 需在主线程中使用
        this.displayDurationMs = duration;
        addToQueue(toast);
    }

    private void addToQueue(Toast toast) {
        toasts.add(toast);
        ensureWorkerRunning();
    }

}
