package dk.util;

import java.util.Arrays;
import java.util.List;
import java.util.ResourceBundle;

/**
 * 读取classpath上资源文件(如config.properties)中的配置
 */
public class ResourceUtil {
	private ResourceUtil() {
	}

	/**
	 * 获取资源文件中键对应的值
	 * @param bundle 资源文件名,如"config"
	 * @param key 键
	 * @return 键对应的值
	 */
	public static String getString(String bundle, String key) {
		return ResourceBundle.getBundle(bundle).getString(key);
	}

	/**
	 * 获取资源文件中键对应的以逗号分隔的值
	 * @param bundle 资源文件名,如"config"
	 * @param key 键
	 * @return 逗号分隔后的值列表
	 */
	public static List<String> getStringList(String bundle, String key) {
		return Arrays.asList(getString(bundle, key).split("\\s*,\\s*"));
	}
}
