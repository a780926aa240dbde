/*
 * Collects device IDs and ready states for up to two SIM slots. Several telephony APIs are tried
 * by reflection, one after another, and the first attempt that completes is kept. Results sit in
 * static fields filled only by the first getInstance call. Later calls return the cached instance
 * without querying again, and isBothSimReady reads those cached states.
 */
package com.lorbeto.core.storage2;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.lorbeto.core.log.Logger;

import java.lang.reflect.Method;

/**
 * 获取双卡设备id
 *
 */
public class DeviceInfo {
	private static DeviceInfo info;
	private static String deviceId;
	private static String secondDeviceId;
	private static boolean sim1Ready;
	private static boolean sim2Ready;
	

	private DeviceInfo() {

	}
	
	public  static DeviceInfo getInstance(Context context){
		if (info == null) {
			info = new DeviceInfo();
			// The standard single-slot values are read first as defaults. An attempt that fails
			// partway keeps whatever fields it had already assigned.
			TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			deviceId = telephonyManager.getDeviceId();
			 secondDeviceId = null;
			 sim1Ready = (telephonyManager.getSimState() ==
					TelephonyManager.SIM_STATE_READY);
			 sim2Ready = false;
			try {
				// First attempt uses the per-slot Gemini methods; any failure raises
				// ReflectionException and moves on.
				deviceId = invokeStringMethod(context, "getDeviceIdGemini", 0);
				secondDeviceId = invokeStringMethod(context, "getDeviceIdGemini", 1);
				sim1Ready = invokeSimStateMethod(context, "getSimStateGemini", 0);
				sim2Ready = invokeSimStateMethod(context, "getSimStateGemini", 1);
				Logger.d("apTest","mtk firest mothed");
				return info;
			} catch (ReflectionException e) {
				try{
					Logger.d("apTest","mtk seconde mothed");
					// Second attempt gets one TelephonyManager per slot from getDefault(int) and
					// reads each one's ID and state.
					Method method = TelephonyManager.class.getMethod("getDefault",int.class);
					TelephonyManager mtm1 = (TelephonyManager) method.invoke(telephonyManager, 0);
					TelephonyManager mtm2 = (TelephonyManager) method.invoke(telephonyManager, 1);
					deviceId = mtm1.getDeviceId();
					secondDeviceId =  mtm2.getDeviceId();
					sim1Ready = mtm1.getSimState() == TelephonyManager.SIM_STATE_READY;
					sim2Ready = mtm2.getSimState() == TelephonyManager.SIM_STATE_READY;
					return info;
							
				}catch(Exception e1){
					try{
						Logger.d("apTest","高通平台mothed");
                        // Third attempt uses MSimTelephonyManager from the phone_msim service. Its
                        // state is compared with 5, the value of TelephonyManager.SIM_STATE_READY.
                        Class <?> c = Class.forName ("android.telephony.MSimTelephonyManager");
                       Object msm = context.getSystemService ("phone_msim");
                       Method cshm = c.getMethod("getSimState", int.class);
                      Method getd0 = c.getMethod("getDeviceId", int.class);

                 	 deviceId =(String) getd0.invoke(msm, 0);

                    secondDeviceId = (String) getd0.invoke(msm, 1);
                    Logger.d("apTest","高通平台mothed---1="+cshm.invoke(msm, 0)+"----2="+cshm.invoke(msm, 0));
                    sim1Ready =  ((Integer) cshm.invoke(msm, 0)) == 5;
                    sim2Ready =  ((Integer) cshm.invoke(msm, 1)) == 5;
                    Logger.d("apTest","高通平台mothed---TelephonyInfo.isSIM1Ready="+sim1Ready+"----TelephonyInfo.isSIM2Ready="+sim2Ready);
                    return info;
                    
					}catch(Exception e2){
						try{
							// Last attempt uses the plain per-slot getDeviceId(int) and
							// getSimState(int) overloads. If these fail too, the exception is
							// swallowed and the fields keep what earlier attempts left.
							deviceId = invokeStringMethod(context, "getDeviceId", 0);
							secondDeviceId = invokeStringMethod(context, "getDeviceId", 1);
							sim1Ready = invokeSimStateMethod(context, "getSimState", 0);
							sim2Ready = invokeSimStateMethod(context, "getSimState", 1);
							Logger.d("apTest","mothed---TelephonyInfo.isSIM1Ready="+sim1Ready+"----TelephonyInfo.isSIM2Ready="+sim2Ready);
							return info;
						}catch(Exception e3){}
					}
				}
			}
		}
		// Reached when the instance already existed, or when every attempt failed.
		return info;
	}
	
	/**
	 * Looks up methodAccess(int) on the manager's runtime class and returns the result's text, or
	 * null. Any lookup or invocation error becomes a ReflectionException naming the method.
	 */
	private static String invokeStringMethod(Context context, String methodAccess, int index) throws ReflectionException {
		TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		try {
			Class<?> telephonyClass = Class.forName(telephonyManager.getClass().getName());
			Method getSimImei = telephonyClass.getMethod(methodAccess, int.class);
			Object ob_phone2 = getSimImei.invoke(telephonyManager, index);
			if (ob_phone2 != null) {
				return ob_phone2.toString();
			} else {
				return null;
			}
		} catch (Exception e) {
			throw new ReflectionException(methodAccess);
		}
	}

	private static boolean invokeSimStateMethod(Context context, String methodAccess, int index) throws ReflectionException {
		TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		try {
			Class<?> telephonyClass = Class.forName(telephonyManager.getClass().getName());
			Method getSimImei = telephonyClass.getMethod(methodAccess, int.class);
			Object ob_phone2 = getSimImei.invoke(telephonyManager, index);
			if (ob_phone2 != null) {
				// The result is parsed from its string form, so an Integer 5 counts as ready.
				// Non-numeric text throws NumberFormatException, which is wrapped below.
				return Integer.parseInt(ob_phone2.toString()) == TelephonyManager.SIM_STATE_READY;
			}
		} catch (Exception e) {
			throw new ReflectionException(methodAccess);
		}
		return false;
	}
	
	/**
	 * True only when both slots were ready at the first getInstance call.
	 */
	public boolean isBothSimReady(){
		return sim1Ready && sim2Ready;
	}

}
