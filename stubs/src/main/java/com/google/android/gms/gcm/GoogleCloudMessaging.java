/*
 * Stand-in for GoogleCloudMessaging of play-services-gcm, which Maven Central does not serve.
 * Only the members the app calls, under their real names and values.
 */
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.Intent;

public class GoogleCloudMessaging
{
    public static final String MESSAGE_TYPE_SEND_ERROR = "send_error";
    public static final String MESSAGE_TYPE_DELETED = "deleted_messages";
    public static final String MESSAGE_TYPE_MESSAGE = "gcm";

    private GoogleCloudMessaging()
    {
    }

    public static GoogleCloudMessaging getInstance( Context context )
    {
        // Makes a new object on every call, where the real class returns one shared instance.
        return new GoogleCloudMessaging();
    }

    /**
     * The intent's "message_type" extra, or a plain message when it has none.
     */
    public String getMessageType( Intent intent )
    {
        String messageType = intent.getStringExtra( "message_type" );
        return messageType != null ? messageType : MESSAGE_TYPE_MESSAGE;
    }
}
