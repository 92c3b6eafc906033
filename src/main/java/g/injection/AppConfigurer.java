/*
 * Declares a hook that receives the AppConfige application once its component exists.
 */
package g.injection;

import com.elmerio.AppConfige;

public interface AppConfigurer {
  void configure(AppConfige app);
}
