/*
 * Holds a device's alarm delivery settings as a list of PushConfig entries, one per push type key,
 * each with switches for app notice, e-mail, WeChat, call and SMS and optional per-face entries.
 * Lookups go by key over the list; getPushConfigForId and getAppFaceID append a fresh entry when
 * none matches, so reading through them also changes the list. Setters turn a null list into an
 * empty one, so the loops here never meet null. initChannel registers an Android notification
 * channel for each config whose channel id is not yet registered.
 */
package com.common.entity;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A device's info as the device list keeps it (parsed by fastjson): how each kind of alarm (by its
 * key, the push type id) is sent to the user.
 */
public class InfoBean implements Serializable {
    /**
     * Starts empty rather than null, so a bean whose JSON has no push_config still loops safely.
     */
    private List<PushConfig> push_config = new ArrayList<>();

    /**
     * Returns the live list, so a caller's changes show in this bean.
     */
    public List<PushConfig> getPush_config() {
        return push_config;
    }

    public void setPush_config(List<PushConfig> push_config) {
        this.push_config = push_config == null ? new ArrayList<PushConfig>() : push_config;
    }

    /** True when the info holds a config for the key. */
    public boolean isPushConfigForId(String key) {
        // key must not be null, since key.equals is called on it; a config with a null key never
        // matches.
        for (PushConfig c : push_config) {
            if (key.equals(c.getKey())) {
                return true;
            }
        }
        return false;
    }

    /** The config of the key; a new one is added when there is none. */
    public PushConfig getPushConfigForId(String key) {
        for (PushConfig c : push_config) {
            if (key.equals(c.getKey())) {
                return c;
            }
        }
        // The new config has every switch false and no beep or channel id, and is appended at the
        // end.
        PushConfig c = new PushConfig();
        c.setKey(key);
        push_config.add(c);
        return c;
    }

    /** Makes the notification channel of each config's alarm sound (a raw sound of the channel's name). */
    public void initChannel(Context context) {
        // Notification channels exist only from API 26 (Android O); below it there is nothing to
        // create.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        for (PushConfig c : push_config) {
            // Configs without a channel id are skipped, and an already registered channel is left
            // as it is, so a changed app_beep for the same id does not rename it.
            if (TextUtils.isEmpty(c.getChannelId()) || manager.getNotificationChannel(c.getChannelId()) != null) {
                continue;
            }
            // The channel's visible name is app_beep; IMPORTANCE_HIGH lets the alarm make sound
            // and pop up.
            NotificationChannel channel = new NotificationChannel(c.getChannelId(), c.getApp_beep(), NotificationManager.IMPORTANCE_HIGH);
            // The sound comes from a raw resource named after the channel id: id "alarm1" needs a
            // res/raw file "alarm1" in this package.
            channel.setSound(Uri.parse("android.resource://" + context.getPackageName() + "/raw/" + c.getChannelId()),
                    new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_NOTIFICATION).build());
            manager.createNotificationChannel(channel);
        }
    }

    /** How one kind of alarm is sent: app notice with its sound, e-mail, WeChat, call, SMS. */
    public static class PushConfig implements Serializable {
        /**
         * The push type id that every lookup here matches with equals.
         */
        private String key;
        private boolean app;
        /**
         * Used by initChannel as the notification channel's name.
         */
        private String app_beep;
        /**
         * Serves both as the notification channel id and as the name of the raw sound resource.
         */
        private String channelId;
        private boolean email;
        private boolean wechat;
        private boolean voice;
        private boolean sms;
        /**
         * Starts empty so getAppFaceID can loop and add without a null check.
         */
        private List<app_faceID> app_faceID = new ArrayList<>();

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public boolean isApp() {
            return app;
        }

        public void setApp(boolean app) {
            this.app = app;
        }

        public String getApp_beep() {
            return app_beep;
        }

        public void setApp_beep(String app_beep) {
            this.app_beep = app_beep;
        }

        public String getChannelId() {
            return channelId;
        }

        public void setChannelId(String channelId) {
            this.channelId = channelId;
        }

        public boolean isEmail() {
            return email;
        }

        public void setEmail(boolean email) {
            this.email = email;
        }

        public boolean isWechat() {
            return wechat;
        }

        public void setWechat(boolean wechat) {
            this.wechat = wechat;
        }

        public boolean isVoice() {
            return voice;
        }

        public void setVoice(boolean voice) {
            this.voice = voice;
        }

        public boolean isSms() {
            return sms;
        }

        public void setSms(boolean sms) {
            this.sms = sms;
        }

        public List<app_faceID> getApp_faceID() {
            return app_faceID;
        }

        public void setApp_faceID(List<app_faceID> app_faceID) {
            // A null list from the parser becomes an empty one, keeping the list never null.
            this.app_faceID = app_faceID == null ? new ArrayList<app_faceID>() : app_faceID;
        }

        /** The settings of one known face (face recognition alarms); a new entry is added when there is none. */
        public app_faceID getAppFaceID(String faceID) {
            // faceID must not be null, since equals is called on it.
            for (app_faceID f : app_faceID) {
                if (faceID.equals(f.getFaceID())) {
                    return f;
                }
            }
            // The new face entry has every switch false and is appended to this config's list.
            app_faceID f = new app_faceID();
            f.setFaceID(faceID);
            app_faceID.add(f);
            return f;
        }

        /** How the alarm of one known face is sent. */
        public static class app_faceID implements Serializable {
            private String faceID;
            private boolean app;
            /**
             * The sound name for this face; initChannel does not read it.
             */
            private String app_voice;
            /**
             * initChannel registers only PushConfig channel ids, not this one.
             */
            private String channelId;
            private boolean email;
            private boolean wechat;
            private boolean voice;
            private boolean sms;

            public String getFaceID() {
                return faceID;
            }

            public void setFaceID(String faceID) {
                this.faceID = faceID;
            }

            public boolean isApp() {
                return app;
            }

            public void setApp(boolean app) {
                this.app = app;
            }

            public String getApp_voice() {
                return app_voice;
            }

            public void setApp_voice(String app_voice) {
                this.app_voice = app_voice;
            }

            public String getChannelId() {
                return channelId;
            }

            public void setChannelId(String channelId) {
                this.channelId = channelId;
            }

            public boolean isEmail() {
                return email;
            }

            public void setEmail(boolean email) {
                this.email = email;
            }

            public boolean isWechat() {
                return wechat;
            }

            public void setWechat(boolean wechat) {
                this.wechat = wechat;
            }

            public boolean isVoice() {
                return voice;
            }

            public void setVoice(boolean voice) {
                this.voice = voice;
            }

            public boolean isSms() {
                return sms;
            }

            public void setSms(boolean sms) {
                this.sms = sms;
            }
        }
    }
}
