/*
 * Static holder for the shared DisplayConfig instance and the user-name preference key.
 */
package utils;

public abstract class Parameters
{
    public static DisplayConfig config = DisplayConfig.getInstance();
	static String userNameKey = "un";

}
