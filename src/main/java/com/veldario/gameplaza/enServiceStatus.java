package com.veldario.gameplaza;

/** Where a room connection stands. */
public enum enServiceStatus
{
	serviceStatus_Unknow,
	serviceStatus_Entering,
	serviceStatus_Validate,
	serviceStatus_RecvInfo,
	serviceStatus_ServiceIng,
	serviceStatus_NetworkDown
}
