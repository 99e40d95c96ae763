/*
 * Keeps loaded interstitials, each with its load time, in one static deque shared by every
 * instance. showAd appends to the tail, and pollValidAd takes from the tail, dropping stale
 * entries as it goes. A main-thread sweep every 2 minutes removes old entries and asks the
 * AdLoaderCallback for a load when nothing is left. prepare runs the same sweep on demand, and
 * dispose stops the timer.
 */
package app.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import config.StringIds;

import java.util.Deque;
import java.util.Iterator;
import java.util.LinkedList;

public class InterstitialAdCache {

    /**
     * Static, so queued ads outlive an instance's dispose and are seen by every later instance.
     */
    private static Deque<CachedAd> adQueue;

    private AdLoaderCallback listener;

    private Handler handler;
    private Runnable cleanupRunnable;

    public InterstitialAdCache(AdLoaderCallback listener)
    {
        this.listener = listener;
        if (adQueue == null) {
            adQueue = new LinkedList<>();
        }

        handler = new Handler(Looper.getMainLooper());
        scheduleCleanup();
    }

    /**
     * Removes entries by age while iterating, then requests a load only if the queue ended up
     * empty.
     */
    private void removeExpiredAds() {
        long currentTime = System.currentTimeMillis();
        Iterator<CachedAd> iterator = adQueue.iterator();

        while (iterator.hasNext())
        {
            CachedAd cachedAd = iterator.next();
            long age = currentTime - cachedAd.getCreatedAtMillis();
            // The entry being checked is still queued, so the size test always holds and every ad
            // older than 20 minutes is removed. Example: ads aged 5 and 25 minutes leave only the
            // 5-minute one.
            if (age > 3_300_000 || (adQueue.size()>=1&&age> 1_200_000))
            {
                iterator.remove();
            }
        }

        // With even one fresh ad left, no load is requested.
        if (adQueue.size()<1)
        {
            notifyCacheEmpty();
        }
    }

    private void notifyCacheEmpty() {
        if (listener != null) {
            listener.loadAd();
        }
    }

    private void scheduleCleanup() {
        cleanupRunnable = new Runnable() {
            @Override
            public void run() {
                removeExpiredAds();
                // Reposts itself, so the sweep repeats until cancelScheduledCleanup removes it.
                handler.postDelayed(this, 2 * 60 * 1000); //every 2 minutes
            }
        };

        handler.postDelayed(cleanupRunnable, 2 * 60 * 1000);
    }

    /**
     * Loads one interstitial into the cache; the banner shows it later.
     */
    public void showAd(Activity activity)
    {
        AdRequest adRequest = new AdRequest.Builder().build();
        // Each call starts a separate load, so repeated calls can queue several ads. A failed load
        // adds nothing and is not retried here.
        InterstitialAd.load(activity, activity.getResources().getString(StringIds.interstitialAdUnitId), adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        CachedAd cachedAd = new CachedAd(interstitialAd);
                        addAd(cachedAd);
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                    }
                });
    }

    public void addAd(CachedAd cachedAd)
    {
        // Newest at the tail, which is the end pollValidAd takes from.
        adQueue.addLast(cachedAd);
    }

    public void dispose()
    {
        cancelScheduledCleanup();
        // Only this instance's timer stops; the static queue and its ads stay for other instances.
        handler=null;
    }

    public int getAdCount()
    {
        return adQueue.size();
    }

    public void prepare()
    {
        removeExpiredAds();
    }

    /**
     * Walks from the newest end, discarding each ad older than 55 minutes, and returns the first
     * younger one, or null once the queue is empty. Ads appended by showAd are in creation order,
     * so if the tail is too old, all are, and the loop empties the queue.
     */
    public CachedAd pollValidAd()
    {
        long currentTime = System.currentTimeMillis();
        CachedAd cachedAd = null;

        for (cachedAd = adQueue.pollLast() ;cachedAd!=null;cachedAd= adQueue.pollLast())
        {
            long age = currentTime - cachedAd.getCreatedAtMillis();
            if (age <= 3_300_000)
            {
                break;
            }
        }
        return  cachedAd;
    }

    public void cancelScheduledCleanup()
    {
        if (this.cleanupRunnable != null) {
            this.handler.removeCallbacks(this.cleanupRunnable);
        }
    }

    /**
     * The timestamp is taken when the load callback wraps the ad, so age counts from load
     * completion, measured by the wall clock.
     */
    public static class CachedAd {
        private InterstitialAd ad;
        private long createdAtMillis;

        public CachedAd(InterstitialAd ad) {
            this.ad = ad;
            this.createdAtMillis = System.currentTimeMillis();
        }

        public InterstitialAd getAd() {
            return ad;
        }

        public long getCreatedAtMillis() {
            return createdAtMillis;
        }
    }


    /**
     * Called when a sweep leaves the queue empty; it is also skipped when no listener was given.
     */
    public interface  AdLoaderCallback
    {
        void loadAd();
    }

}
