package com.garsadex.atrust.appStore;

/** The client's file provider (authority PACKAGE.garsadex.fileProvider in the manifest). */
public class FileProvider extends androidx.core.content.FileProvider {
}
