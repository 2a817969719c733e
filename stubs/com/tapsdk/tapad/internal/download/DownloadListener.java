// Stand-in for the ad SDK's DownloadListener (not in the first commit): what a download tells its listeners.
// No download runs here: the ad service stand-in offers no app to download.
package com.tapsdk.tapad.internal.download;

public interface DownloadListener {
}
