package com.wm.common.survey;

import android.support.v4.app.DialogFragment;

/**
 * Base of the survey dialogs that a Survey shows.
 */
public abstract class BaseSurveyDialogFragment extends DialogFragment {
}
