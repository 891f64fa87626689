/*
 * Wraps an instance, a text and a join point so that the around advice can run VsOutputNetLog's
 * logging body.
 */
package com.pelnerix;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class WriteLogTextClosure extends AroundClosure {
    public WriteLogTextClosure(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        // The args passed to run are ignored. The array given at construction supplies the call's
        // values.
        VsOutputNetLog.callBackWriteLogTextBody((VsOutputNetLog)state[0], (String)state[1], (JoinPoint)state[2]);
        return null;
    }
}
