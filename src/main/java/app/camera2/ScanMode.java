/*
 * Chooses whether MediaScanner scans one File or an array of paths.
 */
package app.camera2;

enum ScanMode {
	SINGLE_MODE, MULTI_MODE
}
