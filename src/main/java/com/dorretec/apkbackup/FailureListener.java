package com.dorretec.apkbackup;

interface FailureListener {
    void onFailure(Exception exception);
}
