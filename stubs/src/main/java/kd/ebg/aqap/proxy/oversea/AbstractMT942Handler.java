// Stand-in for the host: the base of a handler of SWIFT intraday report files (MT942), which are
// read and stored as the statement files are.
package kd.ebg.aqap.proxy.oversea;

public abstract class AbstractMT942Handler extends AbstractMT940Handler {
}
