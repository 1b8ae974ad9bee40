#!/bin/bash
# ./run.sh test   builds the app and runs every test
# ./run.sh start  starts the app's launcher screen (News) in Robolectric
# Both install Debian's aapt and android-framework-res where missing and run the feed stand-in meanwhile.
set -e
cd "$(dirname "$0")"
if ! dpkg -s aapt android-framework-res >/dev/null 2>&1; then
	apt-get update && apt-get install -y aapt android-framework-res
fi
java stubs/FeedServer.java &
stub=$!
trap 'kill $stub 2>/dev/null' EXIT
for i in $(seq 100); do
	(exec 3<>/dev/tcp/127.0.0.1/80) 2>/dev/null && break
	kill -0 $stub 2>/dev/null || { echo "the feed stand-in did not start (is port 80 taken?)"; exit 1; }
	sleep 0.2
done
case "$1" in
	test) mvn -B test ;;
	start) mvn -B -q test -Dtest=Start ;;
	*) echo "usage: ./run.sh test|start"; exit 2 ;;
esac
