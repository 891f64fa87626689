/*
 * Routes network text from NativeCaller through LogAspect's advice. A single shared instance is
 * handed to NativeCaller when printing is enabled. Each CallBack_WriteLogText call wraps its text
 * in an AspectJ join point and runs the aspect's around advice. That advice reaches
 * callBackWriteLogTextBody through WriteLogTextClosure, and the after advice follows.
 */
package com.pelnerix;

import com.quavoto.logger.LogAspect;
import com.quavoto.logger.LogJointPoint;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import vstc2.nativecaller.NativeCaller;

public class VsOutputNetLog
{
    private static JoinPoint.StaticPart writeLogTextPart = null;
    private static VsOutputNetLog singleton;

    /**
     * The static join point must exist before any callback runs, so it is built when the class
     * loads.
     */
    static
    {
        initJoinPoints();
        singleton = null;
    }

    /**
     * 创建 CallBack_WriteLogText 的静态连接点
     */
    private static void initJoinPoints()
    {
        Factory factory = new Factory("VsOutputNetLog.java", VsOutputNetLog.class);
        // This describes the callback method's signature for the join points that
        // CallBack_WriteLogText creates on each call.
        writeLogTextPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "CallBack_WriteLogText", "com.pelnerix.VsOutputNetLog", "java.lang.String",
                        "strText", "", "void"), 33);
    }

    private VsOutputNetLog()
    {

    }

    /**
     * The instance is created lazily on the first call and then reused.
     */
    public static VsOutputNetLog getInstance()
    {
        if (null == singleton)
        {

            singleton = new VsOutputNetLog();
        }
        return singleton;
    }

    /**
     * 启动接口网络通信内容打印信息
     */
    public void EnablePrint()
    {
        // Passes this instance to the native layer. Nothing is printed until this has been called.
        NativeCaller.EnableVsNetText(this);
    }

    /**
     * The body only runs LogAspect's before advice with the join point. It is reached only through
     * WriteLogTextClosure.run.
     */
    static final void callBackWriteLogTextBody(VsOutputNetLog log, String text, JoinPoint point)
    {
        try
        {
            LogAspect.aspectOf().beforeLogMethod(point);
        }
        catch (Throwable thrown)
        {
            throw rethrow(thrown);
        }
    }

    /**
     * 网络接口的打印信息回调
     *
     * @param string
     *            打印内容
     */
    @LogJointPoint(open = true, type = "MSG")
    public void CallBack_WriteLogText(String string)
    {
        try
        {
            // The join point records this object as both this and target, with the text as its
            // only argument.
            JoinPoint point = Factory.makeJP(writeLogTextPart, this, this, string);
            try
            {
                LogAspect aspect = LogAspect.aspectOf();
                Object[] state = {this, string, point};
                // The state order (instance, text, join point) must match the casts in
                // WriteLogTextClosure.run.
                aspect.aroundLogMethod(new WriteLogTextClosure(state).linkClosureAndJoinPoint(69648));
            }
            finally
            {
                // This after advice runs even when the around advice throws.
                LogAspect.aspectOf().afterLogMethod(point);
            }
            // This advice runs only when the call returns normally.
            LogAspect.aspectOf().afterReturnLogMethod();
        }
        catch (Throwable thrown)
        {
            throw rethrow(thrown);
        }
    }

    // 不经检查地重新抛出任意异常
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
    {
        // Because generic types are erased, the cast never fails, so checked exceptions pass
        // through undeclared. The return type lets callers write throw rethrow(...).
        throw (T) thrown;
    }
}
