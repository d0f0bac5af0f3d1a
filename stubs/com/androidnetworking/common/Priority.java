// Small working replacement for Fast Android Networking: request priority (only the value the app
// uses; requests are not queued, so it has no effect).
package com.androidnetworking.common;

public enum Priority {
    HIGH
}
