/*
 * Reports the insets a control keeps around its visible face.
 */
package app.ui.controls;

import java.awt.Insets;

public interface Padded {
    Insets getPadding();
}
