#!/usr/bin/env bash
# Starts the platform stand-in server (PlatformServer.java) in the background, unless it already answers,
# and waits until it does. Its output, verification codes included, goes to /tmp/yyjia-platform-server.log,
# the one place for whichever checkout started it.
cd "$(dirname "$0")"
port=$(sed -n 's/^port=//p' platform.properties)
answers() { (exec 3<>"/dev/tcp/127.0.0.1/$port") 2>/dev/null; }
answers && exit 0
nohup java PlatformServer.java platform.properties > /tmp/yyjia-platform-server.log 2>&1 &
echo $! > server.pid
for _ in $(seq 1 60); do
  answers && exit 0
  sleep 1
done
echo "platform stand-in server did not start; see /tmp/yyjia-platform-server.log" >&2
exit 1
