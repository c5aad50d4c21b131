package com.torlatia.krishiguru.dashboard.model;

/** Reply of ncell/data; nothing in the app reads it. */
public class NcellDataLoginResponse {
}
