/*
 * Declares an empty public class with no members or behavior.
 */
package avatar.Cartoon.Maker;

public class ShareAppActivity
{
}
