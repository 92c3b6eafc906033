package app.main.handlers

import app.ui.BaseActivity

/**
 * Something that can name the activity to log out of (see ViewClickForwarder).
 */
interface LogoutHost {
    /**
     * A property, so implementers need not be activities themselves.
     */
    val outer: BaseActivity
}
