package unnamed;

/**
 * Outcome of a request. Declaration order fixes each constant's ordinal, noted beside it.
 */
public enum RequestResult {
	Exception /* 0x00 */,
	Exception503 /* 0x01 */,
	Exception131 /* 0x02 */,
	Retry /* 0x03 */,
	Discard /* 0x04 */,
	TimeOut /* 0x05 */,
	Success /* 0x06 */;
}
