/*
 * Stand-in for the Windows JNI library "solrinixSystem" that com.solrinix.system.Hardware loads.
 * It answers from this (Linux) machine: the network interfaces that have a hardware address
 * (getifaddrs, AF_PACKET; the loopback left out) and the block devices that tell a serial number
 * in /sys/block/<dev>/device/serial or .../wwid. Where there is none the list is empty, and
 * SysUtil falls back to its defaults.
 *
 * Built by the build (pom.xml, maven-antrun-plugin, into target/native/libsolrinixSystem.so):
 *   gcc -shared -fPIC -I$JAVA_HOME/include -I$JAVA_HOME/include/linux \
 *       -o libsolrinixSystem.so solrinixSystem.c
 * java finds it through -Djava.library.path (or LD_LIBRARY_PATH).
 */
#include <jni.h>
#include <dirent.h>
#include <ifaddrs.h>
#include <net/if.h>
#include <netpacket/packet.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <sys/socket.h>

static jobject newList(JNIEnv *env)
{
	jclass cls = (*env)->FindClass(env, "java/util/ArrayList");
	return (*env)->NewObject(env, cls, (*env)->GetMethodID(env, cls, "<init>", "()V"));
}

static void add(JNIEnv *env, jobject list, jobject item)
{
	jclass cls = (*env)->GetObjectClass(env, list);
	(*env)->CallBooleanMethod(env, list,
			(*env)->GetMethodID(env, cls, "add", "(Ljava/lang/Object;)Z"), item);
}

static void setString(JNIEnv *env, jobject obj, const char *field, const char *value)
{
	jclass cls = (*env)->GetObjectClass(env, obj);
	(*env)->SetObjectField(env, obj, (*env)->GetFieldID(env, cls, field, "Ljava/lang/String;"),
			(*env)->NewStringUTF(env, value));
}

/* reads the first line of a file, without the line end and the blanks around it; 0 if none */
static int readLine(const char *path, char *buf, int size)
{
	FILE *f = fopen(path, "r");
	char *start;
	int len;
	if (f == NULL)
		return 0;
	if (fgets(buf, size, f) == NULL)
		buf[0] = 0;
	fclose(f);
	for (start = buf; *start == ' ' || *start == '\t'; start++)
		;
	memmove(buf, start, strlen(start) + 1);
	len = strlen(buf);
	while (len > 0 && (buf[len - 1] == '\n' || buf[len - 1] == ' ' || buf[len - 1] == '\t'))
		buf[--len] = 0;
	return len > 0;
}

JNIEXPORT jobject JNICALL Java_com_solrinix_system_Hardware_localAdapters(JNIEnv *env, jclass hw)
{
	jobject list = newList(env);
	jclass cls = (*env)->FindClass(env, "com/solrinix/system/IPAdapter");
	struct ifaddrs *all, *ifa;
	if (getifaddrs(&all) != 0)
		return list;
	for (ifa = all; ifa != NULL; ifa = ifa->ifa_next) {
		struct sockaddr_ll *ll = (struct sockaddr_ll *) ifa->ifa_addr;
		int i, zero = 1;
		jobject adapter;
		jbyteArray mac;
		if (ll == NULL || ll->sll_family != AF_PACKET || (ifa->ifa_flags & IFF_LOOPBACK))
			continue;
		for (i = 0; i < ll->sll_halen; i++)
			zero = zero && ll->sll_addr[i] == 0;
		if (ll->sll_halen == 0 || zero)
			continue;
		adapter = (*env)->AllocObject(env, cls);
		mac = (*env)->NewByteArray(env, ll->sll_halen);
		(*env)->SetByteArrayRegion(env, mac, 0, ll->sll_halen, (const jbyte *) ll->sll_addr);
		(*env)->SetObjectField(env, adapter,
				(*env)->GetFieldID(env, cls, "physicalAddress", "[B"), mac);
		setString(env, adapter, "description", ifa->ifa_name);
		add(env, list, adapter);
	}
	freeifaddrs(all);
	return list;
}

JNIEXPORT jobject JNICALL Java_com_solrinix_system_Hardware_hardDisks(JNIEnv *env, jclass hw)
{
	jobject list = newList(env);
	jclass cls = (*env)->FindClass(env, "com/solrinix/system/HardDiskInfo");
	DIR *dir = opendir("/sys/block");
	struct dirent *e;
	char path[512], serial[256], value[256];
	jbyte drive = 0;
	long long sectors;
	if (dir == NULL)
		return list;
	while ((e = readdir(dir)) != NULL) {
		jobject disk;
		if (e->d_name[0] == '.')
			continue;
		snprintf(path, sizeof(path), "/sys/block/%s/device/serial", e->d_name);
		if (!readLine(path, serial, sizeof(serial))) {
			snprintf(path, sizeof(path), "/sys/block/%s/device/wwid", e->d_name);
			if (!readLine(path, serial, sizeof(serial)))
				continue;
		}
		disk = (*env)->AllocObject(env, cls);
		setString(env, disk, "serial", serial);
		snprintf(path, sizeof(path), "/sys/block/%s/device/model", e->d_name);
		setString(env, disk, "modelNo", readLine(path, value, sizeof(value)) ? value : "");
		snprintf(path, sizeof(path), "/sys/block/%s/device/rev", e->d_name);
		if (!readLine(path, value, sizeof(value))) {
			snprintf(path, sizeof(path), "/sys/block/%s/device/firmware_rev", e->d_name);
			if (!readLine(path, value, sizeof(value)))
				value[0] = 0;
		}
		setString(env, disk, "revisionNo", value);
		snprintf(path, sizeof(path), "/sys/block/%s/size", e->d_name);
		sectors = readLine(path, value, sizeof(value)) ? atoll(value) : 0;
		(*env)->SetLongField(env, disk, (*env)->GetFieldID(env, cls, "totalSize", "J"), sectors * 512);
		(*env)->SetByteField(env, disk, (*env)->GetFieldID(env, cls, "drive", "B"), drive++);
		snprintf(path, sizeof(path), "/sys/block/%s/removable", e->d_name);
		(*env)->SetBooleanField(env, disk, (*env)->GetFieldID(env, cls, "removable", "Z"),
				readLine(path, value, sizeof(value)) && value[0] == '1');
		add(env, list, disk);
	}
	closedir(dir);
	return list;
}
