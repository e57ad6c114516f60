/* Stand-in for the CMBC PassGuard SDK (proprietary, no Maven coordinates): a callback run when the keyboard is shown or hidden. */
package cn.cmbc.passguard;

public interface doAction {
    void doActionFunction();
}
