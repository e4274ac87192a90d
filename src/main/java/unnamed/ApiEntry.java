package unnamed;

/**
 * Display name of an optional API together with the class used to detect it.
 */
public final class ApiEntry {
	
	public String name = null;
	/**
	 * Passed to Class.forName, so it must be a fully qualified name.
	 */
	public String className;

	public ApiEntry(String name, String className) {
		this.name = name;
		this.className = className;
	}



}
