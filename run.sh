#!/usr/bin/env bash
# Builds the Xlet with its stand-ins, starts the studio's service stand-in and then the player
# stand-in with the Xlet. Player options come first, service options after "--" (see README).
set -e
cd "$(dirname "$0")"
player=(); service=()
while [ $# -gt 0 ] && [ "$1" != "--" ]; do player+=("$1"); shift; done
[ "$1" = "--" ] && shift
service=("$@")
mvn -B -q -DskipTests package dependency:build-classpath -Dmdep.outputFile=target/classpath
cp="target/classes:$(cat target/classpath)"
port=8443
for ((i = 0; i < ${#service[@]}; i++)); do [ "${service[i]}" = "--port" ] && port=${service[i+1]}; done
java -cp "$cp" standin.StudioService "${service[@]}" &
studio=$!
trap 'kill $studio 2>/dev/null' EXIT
until (exec 3<>/dev/tcp/localhost/$port) 2>/dev/null; do
    kill -0 $studio || exit 1
    sleep 0.2
done
java -cp "$cp" standin.DiscPlayer "${player[@]}"
