/*
 * Counts play time per day and reports it. start schedules a PlayTimeTask, built with this
 * tracker, every 10 seconds and records startTime. updatePlayTime adds the time since startTime to
 * a PlayTimeStats record in FileCache, keyed by the current sub-account id, or else by the user's
 * uid or username. It then reads back the day's total, and once that reaches threshold it zeroes
 * the stored total and reports the time in seconds. Each step drops a record from another day and
 * starts a fresh one, which loses every key's earlier total.
 */
package com.c3733.sdk.core.manager;

import android.os.SystemClock;
import android.text.TextUtils;

import com.c3733.sdk.core.CacheKeys;
import com.c3733.sdk.core.CoreApi;
import com.c3733.sdk.core.SdkConfig;
import com.c3733.sdk.core.account.SubAccountManager;
import com.c3733.sdk.core.account.entity.SubAccount;
import com.c3733.sdk.core.api.SdkApiClient;
import com.c3733.sdk.core.bean.PlayTimeStats;
import com.c3733.sdk.core.util.DateUtils;
import com.c3733.sdk.core.util.FileCache;
import com.c3733.sdk.core.util.Logger;
import com.c3733.sdk.core.util.TimeFormat;
import com.c3733.sdk.core.util.UserInfo;

import java.util.Timer;

/**
 * 游戏时长统计
 * 默认10秒更新
 */
public final class PlayTimeTracker {

    private static final PlayTimeTracker instance = new PlayTimeTracker();

    private Timer timer;
    private PlayTimeTask task;

    /**
     * Milliseconds, taken from the heartbeat in seconds; a heartbeat of 60 gives 60,000.
     */
    long threshold;
    /**
     * elapsedRealtime in milliseconds at start or at the last update, used as the base for the
     * next interval.
     */
    long startTime;

    private PlayTimeTracker() {
        this.threshold = SdkConfig.getHeartbeat() * 1000L;
    }

    public static PlayTimeTracker getInstance() {
        return instance;
    }

    /**
     * 累加当天时长，达到阈值后清零并上报
     */
    static void updatePlayTime(PlayTimeTracker tracker) {
        Logger.log("is in foreground:" + ForegroundTracker.getInstance().isForeground());
        long now = SystemClock.elapsedRealtime();
        // elapsedRealtime is a monotonic clock, so wall-clock changes do not affect the interval.
        // Foreground state is only logged, so background time is counted too.
        long elapsed = now - tracker.startTime;

        // 累加本次时长
        SubAccount subAccount = SubAccountManager.getInstance().getCurrentSubAccount();
        if (subAccount != null && !TextUtils.isEmpty(subAccount.getId())) {
            String subAccountId = subAccount.getId();
            PlayTimeStats stats = (PlayTimeStats) FileCache.read(CacheKeys.PLAY_TIME);
            // A missing record or one dated another day is replaced by an empty one.
            if (stats == null || !stats.date.equals(DateUtils.today())) {
                stats = new PlayTimeStats();
            }
            Long saved = (Long) stats.subAccountDurations.get(subAccountId);
            Long total = saved == null ? Long.valueOf(0L) : saved;
            // A saved 20,000 ms plus an elapsed 10,000 ms stores 30,000 ms.
            stats.subAccountDurations.put(subAccountId, elapsed + total);
            FileCache.write(stats, CacheKeys.PLAY_TIME);
        } else {
            UserInfo userInfo = CoreApi.getUserInfo();
            if (userInfo != null) {
                String userKey;
                // uid 0 falls back to the username; any other uid is used as text, so uid 123
                // gives the key "123".
                if (userInfo.uid == 0) {
                    userKey = userInfo.username;
                } else {
                    userKey = String.valueOf(userInfo.uid);
                }
                if (!TextUtils.isEmpty(userKey)) {
                    PlayTimeStats stats = (PlayTimeStats) FileCache.read(CacheKeys.PLAY_TIME);
                    if (stats == null || !stats.date.equals(DateUtils.today())) {
                        stats = new PlayTimeStats();
                    }
                    Long saved = (Long) stats.userDurations.get(userKey);
                    Long total = saved == null ? Long.valueOf(0L) : saved;
                    stats.userDurations.put(userKey, elapsed + total);
                    FileCache.write(stats, CacheKeys.PLAY_TIME);
                }
            }
        }
        // startTime moves forward even when no key was found, so that interval is dropped rather
        // than carried over.
        tracker.startTime = now;

        // 读取当天累计时长
        SubAccount current = SubAccountManager.getInstance().getCurrentSubAccount();
        long playTime;
        if (current != null && !TextUtils.isEmpty(current.getId())) {
            String subAccountId = current.getId();
            PlayTimeStats stats = (PlayTimeStats) FileCache.read(CacheKeys.PLAY_TIME);
            if (stats != null && stats.date.equals(DateUtils.today())) {
                Long saved = (Long) stats.subAccountDurations.get(subAccountId);
                playTime = saved == null ? 0L : saved;
            } else {
                playTime = 0L;
            }
        } else {
            PlayTimeStats stats = (PlayTimeStats) FileCache.read(CacheKeys.PLAY_TIME);
            if (stats != null && stats.date.equals(DateUtils.today())) {
                UserInfo userInfo = CoreApi.getUserInfo();
                if (userInfo == null) {
                    playTime = 0L;
                } else {
                    String userKey;
                    if (userInfo.uid == 0) {
                        userKey = userInfo.username;
                    } else {
                        userKey = String.valueOf(userInfo.uid);
                    }
                    if (TextUtils.isEmpty(userKey)) {
                        playTime = 0L;
                    } else {
                        Long saved = (Long) stats.userDurations.get(userKey);
                        playTime = saved == null ? 0L : saved;
                    }
                }
            } else {
                playTime = 0L;
            }
        }
        Logger.log("游戏时长:" + TimeFormat.formatDuration(playTime));

        // 达到阈值：清零并上报
        if (playTime >= tracker.threshold) {
            SubAccount resetAccount = SubAccountManager.getInstance().getCurrentSubAccount();
            if (resetAccount != null && !TextUtils.isEmpty(resetAccount.getId())) {
                String subAccountId = resetAccount.getId();
                PlayTimeStats stats = (PlayTimeStats) FileCache.read(CacheKeys.PLAY_TIME);
                if (stats == null || !stats.date.equals(DateUtils.today())) {
                    stats = new PlayTimeStats();
                }
                // Only the current sub-account's entry is zeroed; other keys in the same day's
                // record keep their totals.
                stats.subAccountDurations.put(subAccountId, 0L);
                FileCache.write(stats, CacheKeys.PLAY_TIME);
            } else {
                UserInfo userInfo = CoreApi.getUserInfo();
                if (userInfo != null) {
                    String userKey;
                    if (userInfo.uid == 0) {
                        userKey = userInfo.username;
                    } else {
                        userKey = String.valueOf(userInfo.uid);
                    }
                    if (!TextUtils.isEmpty(userKey)) {
                        PlayTimeStats stats = (PlayTimeStats) FileCache.read(CacheKeys.PLAY_TIME);
                        if (stats == null || !stats.date.equals(DateUtils.today())) {
                            stats = new PlayTimeStats();
                        }
                        Long saved = (Long) stats.userDurations.get(userKey);
                        if (saved == null) {
                            saved = 0L;
                        }
                        stats.userDurations.put(userKey, 0L);
                        FileCache.write(stats, CacheKeys.PLAY_TIME);
                    }
                }
            }
            // The stored total is already zero before this call, so counting starts again from 0
            // whatever the report returns.
            SdkApiClient.reportPlayTime(true, playTime / 1000L, new PlayTimeCallback(tracker));
        }
    }

    /**
     * Calls stop first so that repeated starts leave a single timer. synchronized keeps start and
     * stop from interleaving.
     */
    public synchronized void start() {
        stop();
        Logger.log("游戏时长:start");
        timer = new Timer();
        task = new PlayTimeTask(this);
        // The first run comes after 10 s and then every 10 s. This is independent of threshold, so
        // a 60 s threshold is reached after about six runs.
        timer.schedule(task, 10 * 1000, 10 * 1000);
        startTime = SystemClock.elapsedRealtime();
    }

    /**
     * Cancels and drops the timer; an exception during cancel is ignored, and timer is always
     * nulled. startTime is left as it is and is set again by the next start.
     */
    public synchronized void stop() {
        Logger.log("游戏时长:stop");
        try {

            if (timer != null) {
                timer.cancel();
                timer.purge();
            }

        } catch (Exception ignore) {
        } finally {
            timer = null;
        }

    }

}
