/*
 * Adds one MethodHook to the storage-manager hook that post-processes results. Volume arrays
 * returned by getVolumeList and getVolumes are filtered so that removable volumes are dropped, and
 * every other result passes through unchanged. Volume objects are inspected by reflection on the
 * framework classes. On any reflection failure the unfiltered array is returned.
 */
package com.garsadex.sdk.sandbox.business.Garsadex_c;

import com.garsadex.sdk.sandbox.business.ConfigManager;

import java.io.File;
import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.util.ArrayList;
import com.garsadex.sdk.sandbox.Garsadex_a.Garsadex_d.MethodHook;
import com.garsadex.sdk.sandbox.Garsadex_c.BusinessLog;
import com.garsadex.sdk.sandbox.Garsadex_f.Garsadex_f.StorageManagerHook;
import com.garsadex.sdk.sandbox.common.SandboxBusiness;
import com.garsadex.sdk.sandbox.config.FileConfig;

public class StorageVolumeProxy extends SandboxBusiness {

    /**
     * May be null; installHooks then logs and registers nothing.
     */
    private StorageManagerHook storageVolumeStub;
    private FileConfig config;

    public StorageVolumeProxy(StorageManagerHook storageHook) {
        storageVolumeStub = storageHook;
        config = (FileConfig) ConfigManager.getConfig("file_operation");
    }

    @Override
    public void installHooks() {
        if (storageVolumeStub == null) {
            BusinessLog.e("StorageVolumeProxy", "mStorageVolumeStub is NULL");
            return;
        }

        storageVolumeStub.addHook(new MethodHook() {

            @Override
            public String getMethodName() {
                // isEnable looks this name up in the config; afterCall branches on the real method
                // name itself.
                return "hook_all";
            }

            @Override
            public boolean isEnable() {
                return config.isMethodEnable(getMethodName());
            }

            @Override
            public Object afterCall(Object proxy, Method method, Object[] args, Object result) {
                // A null result stays null.
                if (result == null) {
                    return null;
                }
                BusinessLog.i("StorageVolumeProxy", "StorageVolumeStub recv method:"
                        + method.getName());
                if ("getVolumeList".equals(method.getName())) {
                    return filterStorageVolumes(result);
                } else if ("getVolumes".equals(method.getName())) {
                    return filterVolumeInfos(result);
                }
                return result;
            }

            // Keeps only volumes whose type and id are not classed as removable, and preserves the
            // original array type.
            private Object filterVolumeInfos(Object volumes) {

                try {
                    int size = Array.getLength(volumes);
                    // An empty array is returned as it is, with no reflection.
                    if (size == 0) {
                        return volumes;
                    }
                    ArrayList list = new ArrayList();
                    Class<?> cls = Class.forName("android.os.storage.VolumeInfo");

                    Method getTypeMethod = cls.getMethod("getType");
                    Method getIdMethod = cls.getMethod("getId");
                    Method getPathMethod = cls.getMethod("getPath");

                    getTypeMethod.setAccessible(true);
                    getIdMethod.setAccessible(true);
                    getPathMethod.setAccessible(true);

                    for (int i = 0; i < size; i++) {
                        Object vInfo = Array.get(volumes, i);
                        int type = (Integer) getTypeMethod.invoke(vInfo);
                        File path = (File) getPathMethod.invoke(vInfo);
                        String id = (String) getIdMethod.invoke(vInfo);

                        // type 0 volumes and type 2 volumes other than "emulated" are filtered out
                        boolean vInfoRemovable = type == 0 || (type == 2 && !"emulated".equalsIgnoreCase(id));
                        // Any other type, for example 1, is always kept, and a type 2 volume with
                        // id "Emulated" is also kept because the comparison ignores case.
                        BusinessLog.d("StorageVolumeProxy", "volume  path:" + path
                                + " removable:" + vInfoRemovable);
                        if (!vInfoRemovable) {
                            list.add(vInfo);
                        } else {
                            BusinessLog.i("StorageVolumeProxy",
                                    "remove volume. path:"
                                            + path);
                        }

                    }

                    // A new array of the original component type is built only when something was
                    // removed. With nothing removed, the same array object is returned.
                    if (list.size() != size) {
                        volumes = Array.newInstance(volumes.getClass()
                                .getComponentType(), list.size());
                        // The array was sized to the list, so toArray fills it and returns it.
                        list.toArray((Object[]) volumes);
                    }

                    return volumes;
                } catch (Exception e) {
                    BusinessLog.i("StorageVolumeProxy",
                            "filter volume failed!", e);
                    return volumes;
                }

            }

            // Same filtering as filterVolumeInfos, but based on StorageVolume.isRemovable.
            // Example: three volumes with one removable become a two-element array of the same
            // component type.
            private Object filterStorageVolumes(Object volumes) {

                try {
                    int size = Array.getLength(volumes);
                    if (size == 0) {
                        return volumes;
                    }
                    ArrayList list = new ArrayList();
                    Class<?> cls = Class
                            .forName("android.os.storage.StorageVolume");

                    Method getPathMethod = cls.getMethod("getPath");
                    Method isRemovableMethod = cls.getMethod("isRemovable");

                    getPathMethod.setAccessible(true);
                    isRemovableMethod.setAccessible(true);

                    for (int i = 0; i < size; i++) {
                        Object vInfo = Array.get(volumes, i);
                        // getPath on this class yields a String, unlike VolumeInfo, where it
                        // yields a File.
                        String path = (String) getPathMethod.invoke(vInfo);
                        boolean vInfoRemovable = (Boolean) isRemovableMethod.invoke(vInfo);
                        BusinessLog.d("StorageVolumeProxy",
                                "volume  path:" + path);

                        if (!vInfoRemovable) {
                            list.add(vInfo);
                        } else {
                            BusinessLog.i("StorageVolumeProxy",
                                    "remove volume! path:"
                                            + path);
                        }

                    }

                    if (list.size() != size) {
                        volumes = Array.newInstance(volumes.getClass()
                                .getComponentType(), list.size());
                        list.toArray((Object[]) volumes);
                    }

                    return volumes;

                } catch (Exception e) {
                    // Any failure returns the input unfiltered.
                    BusinessLog.i("StorageVolumeProxy", "filter storage volume failed!", e);
                    return volumes;
                }
            }

        });
    }
}
