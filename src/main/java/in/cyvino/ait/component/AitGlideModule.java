package in.cyvino.ait.component;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

/**
 * Lets Glide's annotation processor generate GlideApp (and its GlideRequest with placeholder and
 * fitCenter) in this package. No options are changed.
 */
@GlideModule
public final class AitGlideModule extends AppGlideModule {
}
