package maccount.net.res.help;

/**
 * The result of a captcha check; the reply's code tells whether the answer was right.
 */
public class VarifyCodeImageRes {
}
