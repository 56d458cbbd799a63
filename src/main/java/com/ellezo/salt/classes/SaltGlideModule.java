/*
 * Empty AppGlideModule subclass, giving Glide the app's module with default options.
 */
package com.ellezo.salt.classes;

import com.bumptech.glide.module.AppGlideModule;

public class SaltGlideModule extends AppGlideModule {
}
