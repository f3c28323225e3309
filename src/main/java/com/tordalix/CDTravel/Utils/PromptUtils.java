package com.tordalix.CDTravel.Utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Short on-screen prompts.
 */
public final class PromptUtils
{

	private PromptUtils()
	{
	}

	public static void show(Context context, String text)
	{
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}
}
