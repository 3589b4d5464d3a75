package cc.zuv.lang;

/**
 * Stand-in for the outside library cc.zuv.lang (no registry serves it): the one method the
 * announcement screen calls.
 */
public class StringUtils
{
	/** 非 null 且不全是空白 */
	public static boolean NotEmpty(String text)
	{
		return text != null && text.trim().length() > 0;
	}
}
