package com.torlatia.krishiguru.dashboard.model;

/** Reply of roadBlockNotification; nothing in the app reads it. */
public class ImportantNoticeResponse {
}
