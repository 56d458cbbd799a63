package com.ellezo.salt.classes;

import androidx.core.content.FileProvider;

/*
  FileProvider subclass used to share the application's files with other applications.
 */
public class SaltFileProvider extends FileProvider {
}
