/*
 * Swing action that calls a public method on a given object by reflection when fired. The
 * constructor resolves the method once from the object's runtime class, and actionPerformed
 * invokes it with the stored argument array, printing any failure instead of rethrowing it.
 */
package com.solrinix.frame.client;

import com.solrinix.swing.ZCAction;

import java.awt.event.ActionEvent;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 用于通过反射调用方法的Action类
 * 如果需要参数，可以调用对应的含参数列表的构造器指定
 */
public class MethodCallAction extends ZCAction {
    //被调用方法所属的实例
    private Object instance;
    private Method targetMethod;
    private Object[] args={this};

    public MethodCallAction(String actionName, Object obj,String methodName){
        this(actionName,obj,methodName,null,null);
    }

    public MethodCallAction(String actionName, Object obj,String methodName,Class[] paraType,Object[] values){
        super(actionName);
        try {
            // getMethod finds only public methods, including inherited ones; a null paraType array
            // looks up a method with no parameters.
            targetMethod=obj.getClass().getMethod(methodName,paraType);
            instance=obj;
            args=values;
        }catch(NoSuchMethodException e){
            // A missing method fails at construction time rather than on first click.
            throw new RuntimeException(e.toString());
        }
    }


    public void actionPerformed(ActionEvent event){
        try {
            targetMethod.invoke(instance,args);
        }catch (IllegalArgumentException e){
            e.printStackTrace();
            System.out.println(targetMethod +" called fail on instance " + instance);
        }catch(InvocationTargetException e){
            // Prints the exception thrown inside the target method, not its reflective wrapper.
            e.getTargetException().printStackTrace();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    static Class classLoad(String className){
        try{
            return Class.forName(className);
        }
        catch(ClassNotFoundException classnotfoundexception)
        {
            throw new NoClassDefFoundError(classnotfoundexception.getMessage());
        }
    }
}
